package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunDrill;

/**
 * The drill gun's factory. The drill bores through blocks instead of firing rounds, so it has
 * none to register.
 */
public final class XFactoryDrill {

	private XFactoryDrill() {
	}

	/** Called with the other factories; the drill has no rounds. */
	public static void initConfig() {
		NtmToolGunCatalog.gun_drill = NtmToolGunCatalog.weapon("gun_drill",
				p -> new ItemGunDrill(p, ItemGunBaseNT.WeaponQuality.UTILITY, new GunConfig().dura(3_000)));
	}
}
