/*
 * Builds and registers the six charge thrower and fire extinguisher rounds, then the two guns that
 * use them; initConfig must run before anything reads the static round fields, which stay null
 * until then.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.config.RunningConfig;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.impl.ItemGunChargeThrower;
import com.selnera.lib.ModDamageSources;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * Charge thrower rounds and fire extinguisher fills.
 */
public final class XFactoryTool {

	/**
	 * Not meant to be instantiated; everything here is static.
	 */
	private XFactoryTool() {
	}

	/**
	 * Each field holds the config returned by BulletConfigs.register and is null until initConfig
	 * runs.
	 */
	public static BulletConfig ct_hook, ct_mortar, ct_mortar_charge, fext_water, fext_foam, fext_sand;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		ct_hook = BulletConfigs.register("ct_hook", new BulletConfig().setItem(ModAmmoItems.ct_hook).setVel(3F).setGrav(0.035D).setLife(100));
		ct_mortar = BulletConfigs.register("ct_mortar", new BulletConfig().setItem(ModAmmoItems.ct_mortar).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200));
		// Same chain as ct_mortar, with a second setExplosive(6F) applied after the 3F.
		ct_mortar_charge = BulletConfigs.register("ct_mortar_charge", new BulletConfig().setItem(ModAmmoItems.ct_mortar_charge).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setExplosive(6F));
		// The three fills share one shape: no damage, four projectiles per shot with 0.05 spread,
		// velocity 1 and life 20; only the ammo item differs.
		fext_water = BulletConfigs.register("fext_water", new BulletConfig().setItem(ModAmmoItems.fext_water).setDamage(0F).setProjectiles(4).setSpread(0.05F).setVel(1F).setLife(20));
		fext_foam = BulletConfigs.register("fext_foam", new BulletConfig().setItem(ModAmmoItems.fext_foam).setDamage(0F).setProjectiles(4).setSpread(0.05F).setVel(1F).setLife(20));
		fext_sand = BulletConfigs.register("fext_sand", new BulletConfig().setItem(ModAmmoItems.fext_sand).setDamage(0F).setProjectiles(4).setSpread(0.05F).setVel(1F).setLife(20));
		// The tool guns are registered here, once their rounds exist.
		NtmToolGunCatalog.gun_fireext = NtmToolGunCatalog.weapon("gun_fireext", p -> new ItemGunBaseNT(p, ItemGunBaseNT.WeaponQuality.UTILITY,
				new GunConfig().dura(5_000).rec(new Receiver(0).mag(new MagazineFullReload(0, 300).addConfigs(fext_water, fext_foam, fext_sand))
						.setupStandardFire()).setupStandardConfiguration()));
		// The charge thrower's magazine holds one round, so a single-round reload fills it, and
		// its item class adds the hook reeling; durability is 3000, against the extinguisher's
		// 5000 with its full-reload magazine of up to 300 fills.
		NtmToolGunCatalog.gun_charge_thrower = NtmToolGunCatalog.weapon("gun_charge_thrower", p -> new ItemGunChargeThrower(p, ItemGunBaseNT.WeaponQuality.UTILITY,
				new GunConfig().dura(3_000).rec(new Receiver(0).mag(new MagazineSingleReload(0, 1).addConfigs(ct_hook, ct_mortar, ct_mortar_charge))
						.setupStandardFire()).setupStandardConfiguration()));
	}
}
