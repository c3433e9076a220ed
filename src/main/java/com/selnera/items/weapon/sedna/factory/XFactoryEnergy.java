/*
 * Registers ten beam rounds in three families: tesla with electric damage, and las and emerald
 * with laser damage. Each round is built on one of three capacitor items. The class also holds
 * five gun damage settings and an energy recoil lambda, but builds no gun config of its own. The
 * round fields stay null until initConfig runs, so anything that reads them must come after it.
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
 * Capacitor rounds and the energy guns that fire them.
 */
public final class XFactoryEnergy {

	private XFactoryEnergy() {
	}

	public static final RunningConfig.ConfigWrapper<Float> GUN_TESLA_CANNON_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LASER_PISTOL_DAMAGE = new RunningConfig.ConfigWrapper<>(12.5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_PEW_PEW_DAMAGE = new RunningConfig.ConfigWrapper<>(5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MORNING_GLORY_DAMAGE = new RunningConfig.ConfigWrapper<>(15F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LASER_RIFLE_DAMAGE = new RunningConfig.ConfigWrapper<>(17.5F);

	public static BulletConfig energy_tesla, energy_tesla_overcharge, energy_tesla_ir, energy_tesla_ir_sub, energy_las, energy_las_overcharge, energy_las_ir, energy_emerald, energy_emerald_overcharge, energy_emerald_ir;

	/**
	 * Much lighter than the recoil lambdas of the other factories here: a fixed 0.5 paired with a
	 * Gaussian draw scaled by 0.5, drawn again on each call.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_ENERGY =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(0.5F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Every energy round shares setBeam and setSpread(0F), and the base round of each family
		// sets no damage. Variants append their own settings: overcharge adds damage 1.5 and wear
		// 2, and ir adds damage 0.75, threshold negation 5 and armour piercing 0.2.
		energy_tesla = BulletConfigs.register("energy_tesla", new BulletConfig().setItem(ModAmmoItems.capacitor).setBeam().setDamageClass(ModDamageSources.DamageClass.ELECTRIC).setSpread(0F));
		energy_tesla_overcharge = BulletConfigs.register("energy_tesla_overcharge", new BulletConfig().setItem(ModAmmoItems.capacitor_overcharge).setBeam().setDamageClass(ModDamageSources.DamageClass.ELECTRIC).setSpread(0F).setDamage(1.5F).setWear(2F));
		energy_tesla_ir = BulletConfigs.register("energy_tesla_ir", new BulletConfig().setItem(ModAmmoItems.capacitor_ir).setBeam().setDamageClass(ModDamageSources.DamageClass.ELECTRIC).setSpread(0F).setDamage(0.75F).setThresholdNegation(5F).setArmorPiercing(0.2F));
		// Uses the same item as energy_tesla_ir and repeats that chain, then calls setDamage again
		// with 0.5 after 0.75. The two configs differ only in that last call and their names.
		energy_tesla_ir_sub = BulletConfigs.register("energy_tesla_ir_sub", new BulletConfig().setItem(ModAmmoItems.capacitor_ir).setBeam().setDamageClass(ModDamageSources.DamageClass.ELECTRIC).setSpread(0F).setDamage(0.75F).setThresholdNegation(5F).setArmorPiercing(0.2F).setDamage(0.5F));
		energy_las = BulletConfigs.register("energy_las", new BulletConfig().setItem(ModAmmoItems.capacitor).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F));
		energy_las_overcharge = BulletConfigs.register("energy_las_overcharge", new BulletConfig().setItem(ModAmmoItems.capacitor_overcharge).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(1.5F).setWear(2F));
		energy_las_ir = BulletConfigs.register("energy_las_ir", new BulletConfig().setItem(ModAmmoItems.capacitor_ir).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(0.75F).setThresholdNegation(5F).setArmorPiercing(0.2F));
		// Emerald rounds reuse the las chains with extra damage calls: 1.25 for the base, 1.75
		// after the overcharge 1.5, and 1 after the ir 0.75.
		energy_emerald = BulletConfigs.register("energy_emerald", new BulletConfig().setItem(ModAmmoItems.capacitor).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(1.25F));
		energy_emerald_overcharge = BulletConfigs.register("energy_emerald_overcharge", new BulletConfig().setItem(ModAmmoItems.capacitor_overcharge).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(1.5F).setWear(2F).setDamage(1.75F));
		energy_emerald_ir = BulletConfigs.register("energy_emerald_ir", new BulletConfig().setItem(ModAmmoItems.capacitor_ir).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(0.75F).setThresholdNegation(5F).setArmorPiercing(0.2F).setDamage(1F));
	}
}
