/*
 * Registers four stone rounds for a black powder caliber in the shared BulletConfigs registry and
 * stores them in static fields, next to a pepperbox damage setting and recoil lambda. initConfig
 * has to run before all() or any other reader of the fields: until then every field is null, and
 * all() returns an array of four nulls.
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
 * Stone and black powder rounds and the pepperbox.
 */
public final class XFactoryBlackPowder {

	private XFactoryBlackPowder() {
	}

	public static final RunningConfig.ConfigWrapper<Float> GUN_PEPPERBOX_DAMAGE = new RunningConfig.ConfigWrapper<>(5F);

	public static BulletConfig stone, stone_ap, stone_iron, stone_shot;

	/**
	 * Each call draws a new Gaussian from the firing entity's random source. The first recoil
	 * value stays at 5, while the second changes from shot to shot around 0 with spread 1.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_PEPPERBOX =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Every stone round starts with this shared chain: damage 0.75, black powder, spread 0.01.
		// The later lines repeat it and then append their own setters.
		stone = BulletConfigs.register("stone", new BulletConfig().setItem(ModAmmoItems.stone).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F));
		// Repeats the shared chain, then calls setDamage a second time with 1.25 after the shared
		// 0.75. It also adds threshold negation, armour piercing and penetration.
		stone_ap = BulletConfigs.register("stone_ap", new BulletConfig().setItem(ModAmmoItems.stone_ap).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		stone_iron = BulletConfigs.register("stone_iron", new BulletConfig().setItem(ModAmmoItems.stone_iron).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setDamage(1F));
		// Calls setSpread twice, 0.01 from the shared chain and then 0.05, around eight
		// projectiles with a ricochet angle of 15.
		stone_shot = BulletConfigs.register("stone_shot", new BulletConfig().setItem(ModAmmoItems.stone_shot).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		return new BulletConfig[] {stone, stone_ap, stone_iron, stone_shot};
	}
}
