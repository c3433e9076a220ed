/*
 * Holds the damage settings and the two registered round configs for this caliber; initConfig
 * fills the two static round fields, which stay null until it runs.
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
 * .35-800 rounds and the aberrator.
 */
public final class XFactory35800 {

	private XFactory35800() {
	}

	/**
	 * Three configurable damage values, each with a default of 100F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_ABERRATOR_DAMAGE = new RunningConfig.ConfigWrapper<>(100F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_EOTT_LEFT_DAMAGE = new RunningConfig.ConfigWrapper<>(100F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_EOTT_RIGHT_DAMAGE = new RunningConfig.ConfigWrapper<>(100F);

	/**
	 * Null until initConfig assigns each one the config returned by BulletConfigs.register.
	 */
	public static BulletConfig p35800, p35800_bl;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Each round is registered under the string key given as the first argument, and the field
		// keeps the config that register returns.
		p35800 = BulletConfigs.register("p35800", new BulletConfig().setItem(ModAmmoItems.p35_800).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true).setBeam().setDamageClass(ModDamageSources.DamageClass.SUBATOMIC));
		// Built with the same chain as p35800, plus setExplosive(1F), and tied to its own ammo
		// item.
		p35800_bl = BulletConfigs.register("p35800_bl", new BulletConfig().setItem(ModAmmoItems.p35_800_bl).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true).setBeam().setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setExplosive(1F));
	}
}
