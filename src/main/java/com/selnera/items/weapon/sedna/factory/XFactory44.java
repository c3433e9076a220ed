/*
 * Registers the .44 round configs and holds per-gun behaviour lambdas: recoil setups, a name
 * override keyed on the nickel upgrade, and a melee strike bound to the secondary key. The lambdas
 * take the stack and a LambdaContext and read or change the gun's per-config state through
 * ItemGunBaseNT, indexed by ctx.configIndex(). all() returns only six of the eight registered
 * rounds.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModSounds;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * .44 magnum rounds and the guns that fire them.
 */
public final class XFactory44 {

	private XFactory44() {
	}

	/**
	 * Configurable damage values per gun; the defaults range from 10F to 35F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_HENRY_DAMAGE = new RunningConfig.ConfigWrapper<>(10F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_HEAVY_REVOLVER_DAMAGE = new RunningConfig.ConfigWrapper<>(25F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LILMAC_DAMAGE = new RunningConfig.ConfigWrapper<>(30F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_PROTEGE_DAMAGE = new RunningConfig.ConfigWrapper<>(35F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_HANGMAN_DAMAGE = new RunningConfig.ConfigWrapper<>(25F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_LINCOLN_DAMAGE = new RunningConfig.ConfigWrapper<>(30F);

	public static BulletConfig m44_bp, m44_sp, m44_fmj, m44_jhp, m44_ap, m44_express, m44_equestrian_pip, m44_equestrian_mn7;

	/**
	 * The first argument is fixed at 5F and the second is a standard normal draw times 1, so about
	 * two draws in three fall between -1 and 1.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_HENRY =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1));
	/**
	 * Same shape with 7.5F and a 1.5 scale; LAMBDA_RECOIL_HANGMAN below uses identical numbers.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_NOPIP =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(7.5F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_HANGMAN =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(7.5F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5));

	/** A nickel-plated gun is named as such. */
	public static final Function<ItemStack, String> LAMBDA_NAME_NOPIP = stack ->
			XWeaponModManager.hasUpgrade(stack, 0, XWeaponModManager.ID_NICKEL) ? "item.hbm.gun_heavy_revolver_nickel" : null;

	/** The secondary key pistol-whips what the shooter looks at. */
	public static final BiConsumer<ItemStack, LambdaContext> SMACK_A_FUCKER = (stack, ctx) -> {
		// Only an idle gun strikes; any other state returns before damage, animation or cooldown.
		if (ItemGunBaseNT.getState(stack, ctx.configIndex()) != ItemGunBaseNT.GunState.IDLE) return;
		LivingEntity shooter = ctx.entity();
		// The target is whatever Lego.lookedAt finds within reach 3.0 of the shooter; a null
		// result means nothing is hit, but the swing still plays.
		LivingEntity target = Lego.lookedAt(shooter, 3.0D);
		// Damage and sound happen only on a ServerLevel; on the client this block is skipped,
		// while the animation and state lines below still run.
		if (target != null && shooter.level() instanceof ServerLevel level) {
			// Deals 10F, counted as a player attack when the shooter is a Player and as a mob
			// attack otherwise.
			target.hurtServer(level, shooter instanceof Player player ? level.damageSources().playerAttack(player) : level.damageSources().mobAttack(shooter), 10F);
			level.playSound(null, target.getX(), target.getY(), target.getZ(), ModSounds.GUN_SMACK.get(), SoundSource.PLAYERS, 1F, 1F);
		}
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.INSPECT, ctx.configIndex());
		// The cooldown state and a timer of 10 are set whether or not anything was hit, so a
		// second press during cooldown fails the idle check at the top.
		ItemGunBaseNT.setState(stack, ctx.configIndex(), ItemGunBaseNT.GunState.COOLDOWN);
		ItemGunBaseNT.setTimer(stack, ctx.configIndex(), 10);
	};

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		m44_bp = BulletConfigs.register("m44_bp", new BulletConfig().setItem(ModAmmoItems.m44_bp).setDamage(0.75F).setBlackPowder(true).setSpread(0.01F));
		// m44_sp sets only its item and keeps every other BulletConfig default.
		m44_sp = BulletConfigs.register("m44_sp", new BulletConfig().setItem(ModAmmoItems.m44_sp));
		m44_fmj = BulletConfigs.register("m44_fmj", new BulletConfig().setItem(ModAmmoItems.m44_fmj).setDamage(0.8F).setThresholdNegation(2F).setArmorPiercing(0.1F));
		m44_jhp = BulletConfigs.register("m44_jhp", new BulletConfig().setItem(ModAmmoItems.m44_jhp).setDamage(1.5F).setHeadshot(1.5F).setArmorPiercing(-0.25F));
		m44_ap = BulletConfigs.register("m44_ap", new BulletConfig().setItem(ModAmmoItems.m44_ap).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true));
		m44_express = BulletConfigs.register("m44_express", new BulletConfig().setItem(ModAmmoItems.m44_express).setDamage(1.5F).setThresholdNegation(3F).setArmorPiercing(0.1F).setWear(1.5F));
		// The pip and mn7 configs share one ammo item and identical settings; they differ only in
		// their register key.
		m44_equestrian_pip = BulletConfigs.register("m44_equestrian_pip", new BulletConfig().setItem(ModAmmoItems.m44_equestrian).setDamage(0.1F).setKnockback(5F));
		m44_equestrian_mn7 = BulletConfigs.register("m44_equestrian_mn7", new BulletConfig().setItem(ModAmmoItems.m44_equestrian).setDamage(0.1F).setKnockback(5F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Leaves out both equestrian rounds; a new array is built on each call and holds nulls
		// before initConfig runs.
		return new BulletConfig[] {m44_bp, m44_sp, m44_fmj, m44_jhp, m44_ap, m44_express};
	}
}
