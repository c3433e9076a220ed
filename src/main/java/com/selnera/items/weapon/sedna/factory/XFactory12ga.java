/*
 * Registers twenty-three 12 gauge round configs. It also holds the damage settings, recoil
 * lambdas, a naming lambda and a double-fire secondary lambda for the shotguns of this caliber.
 * The rounds fall into families that repeat the same base settings: the black powder ones start at
 * 0.75 damage, the sub ones add a SUBATOMIC damage class and penetration, and the shredder ones
 * add setBeam. The round fields stay null until initConfig runs, and all reads them when called.
 * LAMBDA_SPAS_SECONDARY is also used by the 10 gauge factory.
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
 * 12 gauge shells and the shotguns that fire them.
 */
public final class XFactory12ga {

	private XFactory12ga() {
	}

	/**
	 * Default damage per gun, wrapped so the running config can change it; the left and right
	 * mare's leg akimbo settings are separate wrappers, so each can be tuned alone.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_MARES_LEG_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MARES_LEG_AKIMBO_LEFT_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_MARES_LEG_AKIMBO_RIGHT_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_BROKEN_DAMAGE = new RunningConfig.ConfigWrapper<>(12F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LIBERATOR_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SPAS_DAMAGE = new RunningConfig.ConfigWrapper<>(18F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_AUTOSHOTGUN_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SHREDDER_DAMAGE = new RunningConfig.ConfigWrapper<>(16F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SEXY_DAMAGE = new RunningConfig.ConfigWrapper<>(18F);

	public static BulletConfig g12_bp, g12_bp_magnum, g12_bp_slug, g12, g12_slug, g12_flechette, g12_magnum, g12_explosive, g12_phosphorus, g12_equestrian_bj, g12_equestrian_tkr, g12_sub, g12_sub_slug, g12_sub_flechette, g12_sub_magnum, g12_sub_explosive, g12_sub_phosphorus, g12_shredder, g12_shredder_slug, g12_shredder_flechette, g12_shredder_magnum, g12_shredder_explosive, g12_shredder_phosphorus;

	/**
	 * Each recoil lambda pairs a fixed first value with a second one drawn from the holder's
	 * random source as a normal value times a factor, so every shot differs; the mare's leg uses
	 * the largest pair here, 10 and 1.5.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_MARESLEG =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(10F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_LIBERATOR =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_AUTOSHOTGUN =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));

	/** A sawn-off mare's leg is named as such. */
	public static final Function<ItemStack, String> LAMBDA_NAME_MARESLEG = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_SAWED_OFF) ? "item.hbm.gun_maresleg_broken" : null;

	/** The secondary key fires the SPAS twice in one go. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_SPAS_SECONDARY = (stack, ctx) -> {
		// The click goes to receiver 0, while the state is read and written for the context's
		// config index.
		Lego.clickReceiver(stack, ctx, 0);
		// Only when the first click leaves the gun in COOLDOWN is the state forced back to IDLE
		// and the receiver clicked a second time. Any other state ends with the single click.
		if (ItemGunBaseNT.getState(stack, ctx.configIndex()) == ItemGunBaseNT.GunState.COOLDOWN) {
			ItemGunBaseNT.setState(stack, ctx.configIndex(), ItemGunBaseNT.GunState.IDLE);
			Lego.clickReceiver(stack, ctx, 0);
		}
	};

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The black powder rounds start at 0.75 damage with setBlackPowder; the buckshot one then
		// takes 8 projectiles and 0.05 spread.
		g12_bp = BulletConfigs.register("g12_bp", new BulletConfig().setItem(ModAmmoItems.g12_bp).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15));
		// The magnum loads fire 4 projectiles at 1.5 damage and 1.5 wear instead of 8.
		g12_bp_magnum = BulletConfigs.register("g12_bp_magnum", new BulletConfig().setItem(ModAmmoItems.g12_bp_magnum).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setProjectiles(4).setDamage(1.5F).setSpread(0.04F).setWear(1.5F));
		g12_bp_slug = BulletConfigs.register("g12_bp_slug", new BulletConfig().setItem(ModAmmoItems.g12_bp_slug).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F).setHeadshot(1.5F).setSpread(0.01F));
		// The smokeless family is buckshot, slug, flechette, magnum, explosive and phosphorus,
		// each on its own ammo item.
		g12 = BulletConfigs.register("g12", new BulletConfig().setItem(ModAmmoItems.g12).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15));
		g12_slug = BulletConfigs.register("g12_slug", new BulletConfig().setItem(ModAmmoItems.g12_slug).setHeadshot(1.5F).setSpread(0.01F));
		g12_flechette = BulletConfigs.register("g12_flechette", new BulletConfig().setItem(ModAmmoItems.g12_flechette).setProjectiles(8).setSpread(0.03F).setThresholdNegation(5F).setArmorPiercing(0.2F));
		g12_magnum = BulletConfigs.register("g12_magnum", new BulletConfig().setItem(ModAmmoItems.g12_magnum).setProjectiles(4).setDamage(1.5F).setSpread(0.04F).setWear(1.5F));
		g12_explosive = BulletConfigs.register("g12_explosive", new BulletConfig().setItem(ModAmmoItems.g12_explosive).setHeadshot(1.5F).setSpread(0.01F).setExplosive(1.5F).setWear(1.5F));
		// Phosphorus is incendiary and uses the FIRE damage class.
		g12_phosphorus = BulletConfigs.register("g12_phosphorus", new BulletConfig().setItem(ModAmmoItems.g12_phosphorus).setProjectiles(8).setSpread(0.05F).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		// Both equestrian configs are built the same way on the same ammo item, with 0.1 damage
		// and knockback 5; they differ only by registry name.
		g12_equestrian_bj = BulletConfigs.register("g12_equestrian_bj", new BulletConfig().setItem(ModAmmoItems.g12_equestrian).setDamage(0.1F).setKnockback(5F));
		g12_equestrian_tkr = BulletConfigs.register("g12_equestrian_tkr", new BulletConfig().setItem(ModAmmoItems.g12_equestrian).setDamage(0.1F).setKnockback(5F));
		// The sub family repeats the smokeless settings on the same ammo items and adds the
		// SUBATOMIC damage class and penetration, so one ammo item is tied to several configs.
		g12_sub = BulletConfigs.register("g12_sub", new BulletConfig().setItem(ModAmmoItems.g12).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		g12_sub_slug = BulletConfigs.register("g12_sub_slug", new BulletConfig().setItem(ModAmmoItems.g12_slug).setHeadshot(1.5F).setSpread(0.01F).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		g12_sub_flechette = BulletConfigs.register("g12_sub_flechette", new BulletConfig().setItem(ModAmmoItems.g12_flechette).setProjectiles(8).setSpread(0.03F).setThresholdNegation(5F).setArmorPiercing(0.2F).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		g12_sub_magnum = BulletConfigs.register("g12_sub_magnum", new BulletConfig().setItem(ModAmmoItems.g12_magnum).setProjectiles(4).setDamage(1.5F).setSpread(0.04F).setWear(1.5F).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		g12_sub_explosive = BulletConfigs.register("g12_sub_explosive", new BulletConfig().setItem(ModAmmoItems.g12_explosive).setHeadshot(1.5F).setSpread(0.01F).setExplosive(1.5F).setWear(1.5F).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		g12_sub_phosphorus = BulletConfigs.register("g12_sub_phosphorus", new BulletConfig().setItem(ModAmmoItems.g12_phosphorus).setProjectiles(8).setSpread(0.05F).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true));
		// The shredder family repeats the smokeless settings on the same items, with setBeam
		// added.
		g12_shredder = BulletConfigs.register("g12_shredder", new BulletConfig().setItem(ModAmmoItems.g12).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15).setBeam());
		g12_shredder_slug = BulletConfigs.register("g12_shredder_slug", new BulletConfig().setItem(ModAmmoItems.g12_slug).setHeadshot(1.5F).setSpread(0.01F).setBeam());
		g12_shredder_flechette = BulletConfigs.register("g12_shredder_flechette", new BulletConfig().setItem(ModAmmoItems.g12_flechette).setProjectiles(8).setSpread(0.03F).setThresholdNegation(5F).setArmorPiercing(0.2F).setBeam());
		g12_shredder_magnum = BulletConfigs.register("g12_shredder_magnum", new BulletConfig().setItem(ModAmmoItems.g12_magnum).setProjectiles(4).setDamage(1.5F).setSpread(0.04F).setWear(1.5F).setBeam());
		g12_shredder_explosive = BulletConfigs.register("g12_shredder_explosive", new BulletConfig().setItem(ModAmmoItems.g12_explosive).setHeadshot(1.5F).setSpread(0.01F).setExplosive(1.5F).setWear(1.5F).setBeam());
		g12_shredder_phosphorus = BulletConfigs.register("g12_shredder_phosphorus", new BulletConfig().setItem(ModAmmoItems.g12_phosphorus).setProjectiles(8).setSpread(0.05F).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE).setBeam());
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Lists only the nine black powder and smokeless rounds; the equestrian, sub and shredder
		// configs are registered but not in it.
		return new BulletConfig[] {g12_bp, g12_bp_magnum, g12_bp_slug, g12, g12_slug, g12_flechette, g12_magnum, g12_explosive, g12_phosphorus};
	}
}
