/*
 * Registers nine .50 BMG round configs and four configurable gun damage values; all() exposes
 * seven of the rounds and leaves out bmg50_black and bmg50_equestrian. The round fields stay null
 * until initConfig runs, and all() reads them fresh on each call.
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
 * .50 BMG rounds and the rifles that fire them.
 */
public final class XFactory50 {

	private XFactory50() {
	}

	/**
	 * Defaults climb from 7.5F for GUN_M2_DAMAGE to 50F for GUN_PENANCE_DAMAGE.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_M2_DAMAGE = new RunningConfig.ConfigWrapper<>(7.5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_ANTI_MATERIEL_DAMAGE = new RunningConfig.ConfigWrapper<>(30F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SUBTLETY_DAMAGE = new RunningConfig.ConfigWrapper<>(40F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_PENANCE_DAMAGE = new RunningConfig.ConfigWrapper<>(50F);

	public static BulletConfig bmg50_sp, bmg50_fmj, bmg50_jhp, bmg50_ap, bmg50_du, bmg50_he, bmg50_sm, bmg50_black, bmg50_equestrian;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// bmg50_sp sets only its item, so it carries the BulletConfig defaults that the other
		// rounds adjust.
		bmg50_sp = BulletConfigs.register("bmg50_sp", new BulletConfig().setItem(ModAmmoItems.bmg50_sp));
		bmg50_fmj = BulletConfigs.register("bmg50_fmj", new BulletConfig().setItem(ModAmmoItems.bmg50_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		bmg50_jhp = BulletConfigs.register("bmg50_jhp", new BulletConfig().setItem(ModAmmoItems.bmg50_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		bmg50_ap = BulletConfigs.register("bmg50_ap", new BulletConfig().setItem(ModAmmoItems.bmg50_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		bmg50_du = BulletConfigs.register("bmg50_du", new BulletConfig().setItem(ModAmmoItems.bmg50_du).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true));
		// The HE round has no threshold or armor settings; instead it takes setExplosive(2F) and a
		// wear of 2F.
		bmg50_he = BulletConfigs.register("bmg50_he", new BulletConfig().setItem(ModAmmoItems.bmg50_he).setDamage(1.25F).setExplosive(2F).setWear(2F));
		// bmg50_sm combines the AP chain, penetration included, with setExplosive(1.5F) and a wear
		// of 1.5F.
		bmg50_sm = BulletConfigs.register("bmg50_sm", new BulletConfig().setItem(ModAmmoItems.bmg50_sm).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true).setExplosive(1.5F).setWear(1.5F));
		// bmg50_black uses the DU numbers but switches its damage class to SUBATOMIC.
		bmg50_black = BulletConfigs.register("bmg50_black", new BulletConfig().setItem(ModAmmoItems.bmg50_black).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC));
		// Very low damage, 0.1F, paired with knockback 5F; this round is not part of all().
		bmg50_equestrian = BulletConfigs.register("bmg50_equestrian", new BulletConfig().setItem(ModAmmoItems.bmg50_equestrian).setDamage(0.1F).setKnockback(5F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Order matches registration, from sp through sm.
		return new BulletConfig[] {bmg50_sp, bmg50_fmj, bmg50_jhp, bmg50_ap, bmg50_du, bmg50_he, bmg50_sm};
	}
}
