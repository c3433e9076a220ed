/*
 * Registers six mini nuke rounds and builds the fat man's gun config, whose one-round magazine
 * accepts any of the six. initConfig must run before gunConfig, because the magazine is filled
 * from the static fields and would otherwise receive nulls. Each gunConfig call builds a new
 * GunConfig, and the GUN_FATMAN_DAMAGE wrapper is passed to every receiver it builds.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModGunSounds;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * Mini nukes and the catapult that throws them.
 */
public final class XFactoryCatapult {

	private XFactoryCatapult() {
	}

	public static final RunningConfig.ConfigWrapper<Float> GUN_FATMAN_DAMAGE = new RunningConfig.ConfigWrapper<>(100F);

	public static BulletConfig nuke_standard, nuke_demo, nuke_high, nuke_tots, nuke_hive, nuke_balefire;

	/** The fat man: one mini nuke at a time. */
	public static GunConfig gunConfig() {
		// The magazine holds one round of any of the six types. Recoil pairs a fixed 10 with a new
		// Gaussian draw on each shot, mean 0 and spread 1.
		return new GunConfig()
				.dura(300).draw(20).inspect(30)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_FATMAN_DAMAGE)
						.delay(10)
						.reload(57)
						.sound(ModGunSounds.FIRE_FATMAN::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 1).addConfigs(nuke_standard, nuke_demo, nuke_high, nuke_tots, nuke_hive, nuke_balefire))
						.offset(1, -0.0625, -0.25)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10F, (float) (ctx.entity().getRandom().nextGaussian() * 1))))
				.setupStandardConfiguration();
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Shared base for the nukes: velocity 1, gravity 0.025, explosive 20, life 400.
		nuke_standard = BulletConfigs.register("nuke_standard", new BulletConfig().setItem(ModAmmoItems.nuke_standard).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400));
		// Repeats the base and then calls setExplosive again with 10. nuke_high and nuke_balefire
		// do the same with 35 and 30, and balefire also adds incendiary.
		nuke_demo = BulletConfigs.register("nuke_demo", new BulletConfig().setItem(ModAmmoItems.nuke_demo).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400).setExplosive(10F));
		nuke_high = BulletConfigs.register("nuke_high", new BulletConfig().setItem(ModAmmoItems.nuke_high).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400).setExplosive(35F));
		// tots and hive leave the base: faster, shorter-lived, weaker shells, fired as 8 or 12
		// projectiles with spread 0.1 or 0.15.
		nuke_tots = BulletConfigs.register("nuke_tots", new BulletConfig().setItem(ModAmmoItems.nuke_tots).setVel(2F).setGrav(0.035D).setExplosive(3F).setLife(200).setProjectiles(8).setSpread(0.1F));
		nuke_hive = BulletConfigs.register("nuke_hive", new BulletConfig().setItem(ModAmmoItems.nuke_hive).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setProjectiles(12).setSpread(0.15F));
		nuke_balefire = BulletConfigs.register("nuke_balefire", new BulletConfig().setItem(ModAmmoItems.nuke_balefire).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400).setExplosive(30F).setIncendiary(true));
	}
}
