/*
 * Registers six 7.62mm round configs and three lacunae beam configs, and holds the recoil, smoke
 * and second-minigun lambdas. all() returns only the six 7.62mm rounds; the three energy configs
 * are reached through their fields. The lambdas act on per-config gun state in ItemGunBaseNT,
 * selected by the context's config index.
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
 * 7.62mm rounds, the lacunae energy belts and the guns that fire them.
 */
public final class XFactory762mm {

	private XFactory762mm() {
	}

	/**
	 * Configurable damage per gun; the dual minigun sides and the bayonets get their own values,
	 * and several of them share a default.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_CARBINE_DAMAGE = new RunningConfig.ConfigWrapper<>(15F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_CARBINE_BAYONET_DAMAGE = new RunningConfig.ConfigWrapper<>(10F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MINIGUN_DAMAGE = new RunningConfig.ConfigWrapper<>(6F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MINIGUN_DUAL_LEFT_DAMAGE = new RunningConfig.ConfigWrapper<>(6F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MINIGUN_DUAL_RIGHT_DAMAGE = new RunningConfig.ConfigWrapper<>(6F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LACUNAE_DAMAGE = new RunningConfig.ConfigWrapper<>(5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SOUTH_STAR_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SOUTH_STAR_BAYONET_DAMAGE = new RunningConfig.ConfigWrapper<>(12.5F);

	public static BulletConfig r762_sp, r762_fmj, r762_jhp, r762_ap, r762_du, r762_he, energy_lacunae, energy_lacunae_overcharge, energy_lacunae_ir;

	/**
	 * Fixed recoil of 0.25F plus a normal random term scaled by 0.25, so about two draws in three
	 * fall within ±0.25.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_LACUNAE =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(0.25F, (float) (ctx.entity().getRandom().nextGaussian() * 0.25));

	/** A heavier smoke trail than the standard one. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_SMOKE =
			(stack, ctx) -> Lego.handleStandardSmoke(ctx.entity, stack, 1500, 0.075D, 1.1D, ctx.hand, ctx.configIndex);

	/** The second minigun keeps firing while the secondary key is held. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_SECOND_MINIGUN = (stack, ctx) -> {
		int index = ctx.configIndex();
		// The state is read once and passed to both deciders, so the second decider sees the state
		// from before the first one ran, not any change the first one made.
		ItemGunBaseNT.GunState state = ItemGunBaseNT.getState(stack, index);
		// Only finish-draw and auto-refire run here; unlike the second uzi, no reload or jam-clear
		// decider is called.
		GunStateDecider.deciderStandardFinishDraw(stack, state, index);
		// The refire condition is a supplier around ItemGunBaseNT.getSecondary for this config
		// index; it is evaluated when the decider calls it, not at this line.
		GunStateDecider.deciderAutoRefire(stack, ctx, state, 0, index, () -> ItemGunBaseNT.getSecondary(stack, index));
	};

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		r762_sp = BulletConfigs.register("r762_sp", new BulletConfig().setItem(ModAmmoItems.r762_sp));
		r762_fmj = BulletConfigs.register("r762_fmj", new BulletConfig().setItem(ModAmmoItems.r762_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		r762_jhp = BulletConfigs.register("r762_jhp", new BulletConfig().setItem(ModAmmoItems.r762_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		r762_ap = BulletConfigs.register("r762_ap", new BulletConfig().setItem(ModAmmoItems.r762_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		r762_du = BulletConfigs.register("r762_du", new BulletConfig().setItem(ModAmmoItems.r762_du).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true));
		r762_he = BulletConfigs.register("r762_he", new BulletConfig().setItem(ModAmmoItems.r762_he).setDamage(1.25F).setExplosive(2F).setWear(2F));
		// The three lacunae configs are LASER beams with spread 0F, each bound to a different
		// capacitor item; overcharge raises damage and wear, while IR lowers damage but adds
		// threshold negation and armor piercing.
		energy_lacunae = BulletConfigs.register("energy_lacunae", new BulletConfig().setItem(ModAmmoItems.capacitor).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F));
		energy_lacunae_overcharge = BulletConfigs.register("energy_lacunae_overcharge", new BulletConfig().setItem(ModAmmoItems.capacitor_overcharge).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(1.5F).setWear(2F));
		energy_lacunae_ir = BulletConfigs.register("energy_lacunae_ir", new BulletConfig().setItem(ModAmmoItems.capacitor_ir).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(0.75F).setThresholdNegation(5F).setArmorPiercing(0.2F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Leaves out the three energy configs.
		return new BulletConfig[] {r762_sp, r762_fmj, r762_jhp, r762_ap, r762_du, r762_he};
	}
}
