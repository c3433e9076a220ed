/*
 * Registers three .75 bolt round configs and returns all of them through all(), in registration
 * order; the fields stay null until initConfig runs.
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
 * .75 bolts and the bolter.
 */
public final class XFactory75Bolt {

	private XFactory75Bolt() {
	}

	/**
	 * Configurable damage with a default of 12.5F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_BOLTER_DAMAGE = new RunningConfig.ConfigWrapper<>(12.5F);

	public static BulletConfig b75, b75_inc, b75_exp;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The plain and incendiary bolts both take setExplosive(0.5F); the incendiary one also
		// switches to the FIRE damage class.
		b75 = BulletConfigs.register("b75", new BulletConfig().setItem(ModAmmoItems.b75).setExplosive(0.5F));
		b75_inc = BulletConfigs.register("b75_inc", new BulletConfig().setItem(ModAmmoItems.b75_inc).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE).setExplosive(0.5F));
		// b75_exp raises damage to 1.25F and explosive to 2F with a wear of 2F, the same settings
		// as the .50 and 7.62mm HE rounds.
		b75_exp = BulletConfigs.register("b75_exp", new BulletConfig().setItem(ModAmmoItems.b75_exp).setDamage(1.25F).setExplosive(2F).setWear(2F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		return new BulletConfig[] {b75, b75_inc, b75_exp};
	}
}
