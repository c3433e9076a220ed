/*
 * Registers six .357 round configs and holds the revolver damage settings and recoil lambdas.
 * initConfig must run before all, because all reads the round fields as they stand and they are
 * null until then.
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
 * .357 magnum rounds and the revolvers that fire them.
 */
public final class XFactory357 {

	private XFactory357() {
	}

	/**
	 * Default damages the running config can change; the two dani settings are separate wrappers
	 * with equal values.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_LIGHT_REVOLVER_DAMAGE = new RunningConfig.ConfigWrapper<>(15F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_ATLAS_DAMAGE = new RunningConfig.ConfigWrapper<>(17.5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_DANI_CELESTIAL_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_DANI_LUNAR_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);

	public static BulletConfig m357_bp, m357_sp, m357_fmj, m357_jhp, m357_ap, m357_express;

	/**
	 * Both recoil lambdas are identical: 5 fixed plus a standard normal draw from the holder's
	 * random source on each shot.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_ATLAS =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_DANI =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The black powder round is the only one here that sets a spread, 0.01, and it fires at
		// 0.75 damage.
		m357_bp = BulletConfigs.register("m357_bp", new BulletConfig().setItem(ModAmmoItems.m357_bp).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F));
		m357_sp = BulletConfigs.register("m357_sp", new BulletConfig().setItem(ModAmmoItems.m357_sp));
		m357_fmj = BulletConfigs.register("m357_fmj", new BulletConfig().setItem(ModAmmoItems.m357_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		m357_jhp = BulletConfigs.register("m357_jhp", new BulletConfig().setItem(ModAmmoItems.m357_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		m357_ap = BulletConfigs.register("m357_ap", new BulletConfig().setItem(ModAmmoItems.m357_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		// Express combines 1.5 damage with threshold negation 3 and 1.5 wear.
		m357_express = BulletConfigs.register("m357_express", new BulletConfig().setItem(ModAmmoItems.m357_express).setDamage(1.5F).setThresholdNegation(3F).setArmorPiercing(0.1F).setWear(1.5F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Same order as the registrations above, built fresh on each call.
		return new BulletConfig[] {m357_bp, m357_sp, m357_fmj, m357_jhp, m357_ap, m357_express};
	}
}
