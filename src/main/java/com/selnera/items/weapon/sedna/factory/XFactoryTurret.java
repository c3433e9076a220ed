/*
 * Builds and registers the six turret rounds through BulletConfigs.register, keeping the returned
 * configs in static fields that stay null until initConfig runs.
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
 * The rounds of the turrets: 240mm shells and the flak gun's rounds.
 */
public final class XFactoryTurret {

	private XFactoryTurret() {
	}

	public static BulletConfig shell_normal, shell_explosive, shell_ap, shell_du, shell_w9, dgk_normal;

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The shells share a base chain of velocity 1.5, gravity 0.01, explosive 5 and life 300,
		// followed later in the chain by setVel(5F).
		shell_normal = BulletConfigs.register("shell_normal", new BulletConfig().setItem(ModAmmoItems.shell_normal).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setVel(5F));
		// Adds a second setExplosive(8F) after the base 5F.
		shell_explosive = BulletConfigs.register("shell_explosive", new BulletConfig().setItem(ModAmmoItems.shell_explosive).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setVel(5F).setExplosive(8F));
		// The AP and DU shells add damage, threshold negation and armor piercing values and turn
		// on penetration; DU's are higher, 1.5, 10 and 0.2 against 1.25, 5 and 0.15.
		shell_ap = BulletConfigs.register("shell_ap", new BulletConfig().setItem(ModAmmoItems.shell_ap).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true).setVel(5F));
		shell_du = BulletConfigs.register("shell_du", new BulletConfig().setItem(ModAmmoItems.shell_du).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true).setVel(5F));
		// Gravity 0.025, explosive 20 and life 400 on a velocity set to 5 at the end.
		shell_w9 = BulletConfigs.register("shell_w9", new BulletConfig().setItem(ModAmmoItems.shell_w9).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400).setVel(5F));
		// Sets only velocity 15, with no ammo item.
		dgk_normal = BulletConfigs.register("dgk_normal", new BulletConfig().setVel(15F));
	}
}
