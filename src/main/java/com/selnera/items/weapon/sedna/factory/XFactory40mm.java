/*
 * Registers flare and grenade round configs and exposes them as two groups: all() returns the
 * three 26mm flares and all40() returns the five 40mm grenades. Both group methods build a new
 * array from the static fields on each call, so they hold null entries if called before
 * initConfig.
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
 * 26mm flares, 40mm grenades and the launchers that fire them.
 */
public final class XFactory40mm {

	private XFactory40mm() {
	}

	/**
	 * Configurable damage values for three launchers, with defaults of 5F, 10F and 10F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_FLARE_DAMAGE = new RunningConfig.ConfigWrapper<>(5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_CONGO_LAKE_DAMAGE = new RunningConfig.ConfigWrapper<>(10F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MK108_DAMAGE = new RunningConfig.ConfigWrapper<>(10F);

	/**
	 * Null until initConfig runs, which assigns them in the order they are listed here.
	 */
	public static BulletConfig g26_flare, g26_flare_supply, g26_flare_weapon, g40_he, g40_heat, g40_demo, g40_inc, g40_phosphorus;

	/** The 26mm flares. */
	public static BulletConfig[] all() {
		// Array order is flare, supply, weapon; a new array is built on each call, so changing it
		// does not touch the fields.
		return new BulletConfig[] {g26_flare, g26_flare_supply, g26_flare_weapon};
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// All eight rounds start from the same chain of velocity 2F, gravity 0.035D, explosive 3F
		// and life 200; only the trailing calls set each one apart.
		g26_flare = BulletConfigs.register("g26_flare", new BulletConfig().setItem(ModAmmoItems.g26_flare).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setExplosive(0F).setIncendiary(true));
		g26_flare_supply = BulletConfigs.register("g26_flare_supply", new BulletConfig().setItem(ModAmmoItems.g26_flare_supply).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setExplosive(0F));
		g26_flare_weapon = BulletConfigs.register("g26_flare_weapon", new BulletConfig().setItem(ModAmmoItems.g26_flare_weapon).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setExplosive(0F));
		g40_he = BulletConfigs.register("g40_he", new BulletConfig().setItem(ModAmmoItems.g40_he).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200));
		g40_heat = BulletConfigs.register("g40_heat", new BulletConfig().setItem(ModAmmoItems.g40_heat).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setThresholdNegation(10F));
		g40_demo = BulletConfigs.register("g40_demo", new BulletConfig().setItem(ModAmmoItems.g40_demo).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setExplosive(5F));
		// The incendiary and phosphorus grenades use identical settings and differ only in their
		// ammo item.
		g40_inc = BulletConfigs.register("g40_inc", new BulletConfig().setItem(ModAmmoItems.g40_inc).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		g40_phosphorus = BulletConfigs.register("g40_phosphorus", new BulletConfig().setItem(ModAmmoItems.g40_phosphorus).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all40() {
		// Holds the five 40mm grenades in registration order; the flares are left to all().
		return new BulletConfig[] {g40_he, g40_heat, g40_demo, g40_inc, g40_phosphorus};
	}
}
