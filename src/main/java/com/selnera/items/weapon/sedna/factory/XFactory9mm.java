/*
 * Registers four 9mm round configs and holds the behaviour lambdas for three guns: recoil setups,
 * a standard fire alias, a second-uzi decider chain and two nickel name overrides. The lambdas
 * work on per-config gun state through ItemGunBaseNT, indexed by the context's config index; all()
 * lists every round in registration order.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.lib.ModDamageSources;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;

/**
 * 9mm rounds and the guns that fire them.
 */
public final class XFactory9mm {

	private XFactory9mm() {
	}

	/**
	 * Configurable damage per gun; the left and right akimbo uzi sides keep separate values with
	 * the same 3F default.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_GREASEGUN_DAMAGE = new RunningConfig.ConfigWrapper<>(4F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LONG_PISTOL_DAMAGE = new RunningConfig.ConfigWrapper<>(8F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_UZI_DAMAGE = new RunningConfig.ConfigWrapper<>(3F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_UZI_AKIMBO_LEFT_DAMAGE = new RunningConfig.ConfigWrapper<>(3F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_UZI_AKIMBO_RIGHT_DAMAGE = new RunningConfig.ConfigWrapper<>(3F);

	public static BulletConfig p9_sp, p9_fmj, p9_jhp, p9_ap;

	/**
	 * The three recoil lambdas share one form: a fixed amount of 1F, 2.5F or 0.5F, plus a normal
	 * random term scaled by 0.5.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_GREASEGUN =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(1F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_LAG =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(2.5F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_UZI =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(0.5F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));

	/** The long pistol fires the standard way. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_FIRE_LAG = Lego.LAMBDA_STANDARD_FIRE;

	/** The second uzi keeps firing while the secondary key is held. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_SECOND_UZI = (stack, ctx) -> {
		int index = ctx.configIndex();
		// The state is read once; all four deciders below get this value, even if an earlier one
		// changes the gun's state.
		ItemGunBaseNT.GunState state = ItemGunBaseNT.getState(stack, index);
		GunStateDecider.deciderStandardFinishDraw(stack, state, index);
		// Runs finish-draw, jam clearing and reload before refire, so unlike the second minigun's
		// chain, this one can also clear a jam and reload.
		GunStateDecider.deciderStandardClearJam(stack, state, index);
		GunStateDecider.deciderStandardReload(stack, ctx, state, 0, index);
		// Refire is gated on a supplier over ItemGunBaseNT.getSecondary for this index, evaluated
		// when the decider calls it.
		GunStateDecider.deciderAutoRefire(stack, ctx, state, 0, index, () -> ItemGunBaseNT.getSecondary(stack, index));
	};

	/** A nickel-plated gun is named as such. */
	public static final Function<ItemStack, String> LAMBDA_NAME_GREASEGUN = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_NICKEL) ? "item.hbm.gun_greasegun_nickel" : null;
	/**
	 * Same check as the greasegun lambda above, upgrade slot 0 for ID_NICKEL, but returning the
	 * uzi's nickel key; null when the upgrade is absent.
	 */
	public static final Function<ItemStack, String> LAMBDA_NAME_UZI = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_NICKEL) ? "item.hbm.gun_uzi_nickel" : null;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		p9_sp = BulletConfigs.register("p9_sp", new BulletConfig().setItem(ModAmmoItems.p9_sp));
		p9_fmj = BulletConfigs.register("p9_fmj", new BulletConfig().setItem(ModAmmoItems.p9_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		p9_jhp = BulletConfigs.register("p9_jhp", new BulletConfig().setItem(ModAmmoItems.p9_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		p9_ap = BulletConfigs.register("p9_ap", new BulletConfig().setItem(ModAmmoItems.p9_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// A new array is built on each call from the current fields, so its entries are null
		// before initConfig runs.
		return new BulletConfig[] {p9_sp, p9_fmj, p9_jhp, p9_ap};
	}
}
