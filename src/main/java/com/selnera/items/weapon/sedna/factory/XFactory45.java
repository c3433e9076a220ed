/*
 * Registers five .45 round configs and lists all of them, in registration order, through all().
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.lib.ModDamageSources;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * .45 rounds.
 */
public final class XFactory45 {

	private XFactory45() {
	}

	/**
	 * Null until initConfig assigns them.
	 */
	public static BulletConfig p45_sp, p45_fmj, p45_jhp, p45_ap, p45_du;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The rounds step up from the plain p45_sp through fmj, jhp and ap to p45_du, which has
		// the highest threshold negation, 10F, and the same penetration flag as ap.
		p45_sp = BulletConfigs.register("p45_sp", new BulletConfig().setItem(ModAmmoItems.p45_sp));
		p45_fmj = BulletConfigs.register("p45_fmj", new BulletConfig().setItem(ModAmmoItems.p45_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		// The jhp round takes a negative armor piercing of -0.25F, paired with a 1.5F headshot
		// value.
		p45_jhp = BulletConfigs.register("p45_jhp", new BulletConfig().setItem(ModAmmoItems.p45_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		p45_ap = BulletConfigs.register("p45_ap", new BulletConfig().setItem(ModAmmoItems.p45_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		p45_du = BulletConfigs.register("p45_du", new BulletConfig().setItem(ModAmmoItems.p45_du).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// all() holds every round registered in this file, in registration order.
		return new BulletConfig[] {p45_sp, p45_fmj, p45_jhp, p45_ap, p45_du};
	}
}
