/*
 * Registers twenty rockets, five warheads in each of four sets, and builds four launcher configs.
 * The panzerschreck and stinger take the rpzb set, the quadro the qd set and the missile launcher
 * the ml set. Each config reads the round fields when called, so initConfig must run first or the
 * magazines receive nulls. All four receivers get the same GUN_ROCKET_DAMAGE wrapper, so changing
 * it moves every launcher together.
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
 * Rockets and the launchers that fire them.
 */
public final class XFactoryRocket {

	private XFactoryRocket() {
	}

	/**
	 * Default 25, passed as the wrapper object to the dmg call of each launcher config below.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_ROCKET_DAMAGE = new RunningConfig.ConfigWrapper<>(25F);

	/**
	 * Twenty fields in four groups of five, named plain, rpzb, qd and ml. Each group lists he,
	 * heat, demo, inc and phosphorus in that order, and all of them are null until initConfig
	 * runs.
	 */
	public static BulletConfig rocket_he, rocket_heat, rocket_demo, rocket_inc, rocket_phosphorus, rocket_rpzb_he, rocket_rpzb_heat, rocket_rpzb_demo, rocket_rpzb_inc, rocket_rpzb_phosphorus, rocket_qd_he, rocket_qd_heat, rocket_qd_demo, rocket_qd_inc, rocket_qd_phosphorus, rocket_ml_he, rocket_ml_heat, rocket_ml_demo, rocket_ml_inc, rocket_ml_phosphorus;

	/** The panzerschreck: one rocket at a time. */
	public static GunConfig panzerschreckConfig() {
		// The magazine holds one rpzb rocket of any of the five types. Recoil pairs a fixed 5 with
		// a new Gaussian draw on each shot, the same recoil every launcher in this file uses.
		return new GunConfig()
				.dura(500).draw(15).inspect(30)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_ROCKET_DAMAGE)
						.delay(10)
						.reload(40)
						.sound(ModGunSounds.FIRE_ROCKET::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 1).addConfigs(rocket_rpzb_he, rocket_rpzb_heat, rocket_rpzb_demo, rocket_rpzb_inc, rocket_rpzb_phosphorus))
						.offset(1, -0.0625, -0.25)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1))))
				.setupStandardConfiguration();
	}

	/** The stinger: one guided rocket at a time. */
	public static GunConfig stingerConfig() {
		// Every value, the sound, the magazine and the recoil match panzerschreckConfig, so the
		// two methods return equal settings. A change meant for both launchers has to be made in
		// both methods.
		return new GunConfig()
				.dura(500).draw(15).inspect(30)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_ROCKET_DAMAGE)
						.delay(10)
						.reload(40)
						.sound(ModGunSounds.FIRE_ROCKET::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 1).addConfigs(rocket_rpzb_he, rocket_rpzb_heat, rocket_rpzb_demo, rocket_rpzb_inc, rocket_rpzb_phosphorus))
						.offset(1, -0.0625, -0.25)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1))))
				.setupStandardConfiguration();
	}

	/** The quadro: four rockets in one load. */
	public static GunConfig quadroConfig() {
		// Uses a MagazineFullReload of capacity 4, where the other three launchers use a
		// MagazineSingleReload of 1. Its reload is 50 and durability 400, against 40 and 500 on
		// the others.
		return new GunConfig()
				.dura(400).draw(15).inspect(30)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_ROCKET_DAMAGE)
						.delay(10)
						.reload(50)
						.sound(ModGunSounds.FIRE_ROCKET::get, 1.0F, 1.0F)
						.mag(new MagazineFullReload(0, 4).addConfigs(rocket_qd_he, rocket_qd_heat, rocket_qd_demo, rocket_qd_inc, rocket_qd_phosphorus))
						.offset(1, -0.0625, -0.25)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1))))
				.setupStandardConfiguration();
	}

	/** The missile launcher: one rocket at a time. */
	public static GunConfig missileLauncherConfig() {
		// Same values as the panzerschreck; it differs only in taking the ml rockets.
		return new GunConfig()
				.dura(500).draw(15).inspect(30)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_ROCKET_DAMAGE)
						.delay(10)
						.reload(40)
						.sound(ModGunSounds.FIRE_ROCKET::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 1).addConfigs(rocket_ml_he, rocket_ml_heat, rocket_ml_demo, rocket_ml_inc, rocket_ml_phosphorus))
						.offset(1, -0.0625, -0.25)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(5F, (float) (ctx.entity().getRandom().nextGaussian() * 1))))
				.setupStandardConfiguration();
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Base rocket chain: velocity 1.5, gravity 0.01, explosive 5, life 300. Each set of five
		// repeats it with the same warhead additions, so the twenty configs hold five distinct
		// settings, each under four names.
		rocket_he = BulletConfigs.register("rocket_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300));
		// Heat adds threshold negation 15 to the base chain.
		rocket_heat = BulletConfigs.register("rocket_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F));
		// Demo calls setExplosive a second time, 5 and then 8.
		rocket_demo = BulletConfigs.register("rocket_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F));
		// Inc and phosphorus both add incendiary and the fire damage class after the base chain,
		// and differ only in item.
		rocket_inc = BulletConfigs.register("rocket_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		rocket_phosphorus = BulletConfigs.register("rocket_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		// The rpzb set, used by both the panzerschreck and the stinger, matches the plain set line
		// for line apart from the registry names.
		rocket_rpzb_he = BulletConfigs.register("rocket_rpzb_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300));
		rocket_rpzb_heat = BulletConfigs.register("rocket_rpzb_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F));
		rocket_rpzb_demo = BulletConfigs.register("rocket_rpzb_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F));
		rocket_rpzb_inc = BulletConfigs.register("rocket_rpzb_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		rocket_rpzb_phosphorus = BulletConfigs.register("rocket_rpzb_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		// The qd set for the quadro, again the same as the plain set except for names.
		rocket_qd_he = BulletConfigs.register("rocket_qd_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300));
		rocket_qd_heat = BulletConfigs.register("rocket_qd_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F));
		rocket_qd_demo = BulletConfigs.register("rocket_qd_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F));
		rocket_qd_inc = BulletConfigs.register("rocket_qd_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		rocket_qd_phosphorus = BulletConfigs.register("rocket_qd_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		// The ml set for the missile launcher. A change to one warhead has to be repeated in all
		// four sets to keep them alike.
		rocket_ml_he = BulletConfigs.register("rocket_ml_he", new BulletConfig().setItem(ModAmmoItems.rocket_he).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300));
		rocket_ml_heat = BulletConfigs.register("rocket_ml_heat", new BulletConfig().setItem(ModAmmoItems.rocket_heat).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setThresholdNegation(15F));
		rocket_ml_demo = BulletConfigs.register("rocket_ml_demo", new BulletConfig().setItem(ModAmmoItems.rocket_demo).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setExplosive(8F));
		rocket_ml_inc = BulletConfigs.register("rocket_ml_inc", new BulletConfig().setItem(ModAmmoItems.rocket_inc).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
		rocket_ml_phosphorus = BulletConfigs.register("rocket_ml_phosphorus", new BulletConfig().setItem(ModAmmoItems.rocket_phosphorus).setVel(1.5F).setGrav(0.01D).setExplosive(5F).setLife(300).setIncendiary(true).setDamageClass(ModDamageSources.DamageClass.FIRE));
	}
}
