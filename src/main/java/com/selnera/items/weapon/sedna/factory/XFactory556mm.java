/*
 * Registers eight 5.56mm round configs, four plain and four incendiary, and holds the G3 recoil
 * and name lambdas. The plain set is exposed through all() and the incendiary set through
 * incendiary(); neither array includes the other. Both arrays are rebuilt from the static fields
 * on every call, so they contain nulls before initConfig runs.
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
 * 5.56mm rounds and the rifles that fire them.
 */
public final class XFactory556mm {

	private XFactory556mm() {
	}

	/**
	 * Configurable damage values, with defaults of 10F and 7.5F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_STG77_DAMAGE = new RunningConfig.ConfigWrapper<>(10F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_ZEBRA_DAMAGE = new RunningConfig.ConfigWrapper<>(7.5F);

	public static BulletConfig r556_sp, r556_fmj, r556_jhp, r556_ap, r556_inc_sp, r556_inc_fmj, r556_inc_jhp, r556_inc_ap;

	/**
	 * Fixed recoil of 0.5F plus a normal random term scaled by 0.5, so about two draws in three
	 * stay within ±0.5.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_G3 =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(0.5F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));

	/** A scoped G3 is named as such. */
	public static final Function<ItemStack, String> LAMBDA_NAME_G3 = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SCOPE) ? "item.hbm.gun_g3_scoped" : null;

	/** The incendiary variants of the 5.56mm rounds. */
	public static BulletConfig[] incendiary() {
		// Order follows sp, fmj, jhp, ap, matching the plain array in all().
		return new BulletConfig[] {r556_inc_sp, r556_inc_fmj, r556_inc_jhp, r556_inc_ap};
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		r556_sp = BulletConfigs.register("r556_sp", new BulletConfig().setItem(ModAmmoItems.r556_sp));
		r556_fmj = BulletConfigs.register("r556_fmj", new BulletConfig().setItem(ModAmmoItems.r556_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		r556_jhp = BulletConfigs.register("r556_jhp", new BulletConfig().setItem(ModAmmoItems.r556_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		r556_ap = BulletConfigs.register("r556_ap", new BulletConfig().setItem(ModAmmoItems.r556_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		// Each incendiary round reuses the ammo item of its plain counterpart, so one item is tied
		// to two configs; each chain copies the plain numbers and adds the incendiary flag and the
		// FIRE damage class.
		r556_inc_sp = BulletConfigs.register("r556_inc_sp", new BulletConfig().setItem(ModAmmoItems.r556_sp).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		r556_inc_fmj = BulletConfigs.register("r556_inc_fmj", new BulletConfig().setItem(ModAmmoItems.r556_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		r556_inc_jhp = BulletConfigs.register("r556_inc_jhp", new BulletConfig().setItem(ModAmmoItems.r556_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		r556_inc_ap = BulletConfigs.register("r556_inc_ap", new BulletConfig().setItem(ModAmmoItems.r556_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Only the plain rounds; the incendiary ones are reached through incendiary().
		return new BulletConfig[] {r556_sp, r556_fmj, r556_jhp, r556_ap};
	}
}
