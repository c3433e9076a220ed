/*
 * Registers four .22 round configs and holds the damage settings, recoil lambdas and a naming
 * lambda for guns of this caliber. The round fields stay null until initConfig runs, and all
 * builds a fresh array from them on each call.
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
 * .22 long rifle rounds and the guns that fire them.
 */
public final class XFactory22lr {

	private XFactory22lr() {
	}

	/**
	 * Default per-gun damages that the running config can change; the two Star F akimbo hands have
	 * separate wrappers with equal values.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_AM180_DAMAGE = new RunningConfig.ConfigWrapper<>(3F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_STARF_DAMAGE = new RunningConfig.ConfigWrapper<>(4F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_STARF_AKIMBO_LEFT_DAMAGE = new RunningConfig.ConfigWrapper<>(4F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_STARF_AKIMBO_RIGHT_DAMAGE = new RunningConfig.ConfigWrapper<>(4F);

	public static BulletConfig p22_sp, p22_fmj, p22_jhp, p22_ap;

	/**
	 * The AM180 kick is light: 0.25 fixed plus a normal draw with deviation 0.25, against 1.5 and
	 * 0.5 for the Star F.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_AM180 =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(0.25F, (float) (ctx.entity().getRandom().nextGaussian() * 0.25));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_STAR_F =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(1.5F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));

	/** A nickel-plated gun is named as such. */
	public static final Function<ItemStack, String> LAMBDA_NAME_SILENCED = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_NICKEL) ? "item.hbm.gun_am180_nickel" : null;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The sp round sets only its item and keeps the default values. The other three adjust
		// damage, threshold negation and armour piercing from that base: jhp has a negative 0.25
		// armour piercing, and ap also penetrates.
		p22_sp = BulletConfigs.register("p22_sp", new BulletConfig().setItem(ModAmmoItems.p22_sp));
		p22_fmj = BulletConfigs.register("p22_fmj", new BulletConfig().setItem(ModAmmoItems.p22_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		p22_jhp = BulletConfigs.register("p22_jhp", new BulletConfig().setItem(ModAmmoItems.p22_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		p22_ap = BulletConfigs.register("p22_ap", new BulletConfig().setItem(ModAmmoItems.p22_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Same order as the registrations, read from the fields when called.
		return new BulletConfig[] {p22_sp, p22_fmj, p22_jhp, p22_ap};
	}
}
