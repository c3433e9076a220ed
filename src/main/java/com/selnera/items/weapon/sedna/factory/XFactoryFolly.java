/*
 * Registers the folly's two rounds, a penetrating laser beam and an explosive shell, and builds
 * the folly's gun config with a one-round magazine that takes either. initConfig must run before
 * gunConfig, whose magazine reads the static fields.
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
 * The folly's rounds and the folly.
 */
public final class XFactoryFolly {

	private XFactoryFolly() {
	}

	public static final RunningConfig.ConfigWrapper<Float> GUN_FOLLY_DAMAGE = new RunningConfig.ConfigWrapper<>(100F);

	public static BulletConfig folly_sm, folly_nuke;

	/** The folly: a single heavy round at a time. */
	public static GunConfig gunConfig() {
		// The heaviest recoil in these files: a fixed 25 with a Gaussian scaled by 1.5 on each
		// shot. Its draw, delay and reload values of 40, 26 and 160 are also the largest in these
		// files.
		return new GunConfig()
				.dura(100).draw(40).inspect(40)
				.crosshair(Crosshair.L_CIRCUMFLEX)
				.rec(new Receiver(0)
						.dmg(GUN_FOLLY_DAMAGE)
						.delay(26)
						.reload(160)
						.sound(ModGunSounds.FIRE_FOLLY::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 1).addConfigs(folly_sm, folly_nuke))
						.offset(0.75, -0.0625, -0.1875)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(25F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5))))
				.setupStandardConfiguration();
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		folly_sm = BulletConfigs.register("folly_sm", new BulletConfig().setItem(ModAmmoItems.folly_sm).setBeam().setDamageClass(ModDamageSources.DamageClass.LASER).setSpread(0F).setDamage(3F).setDoesPenetrate(true));
		// Uses the same velocity, gravity, explosive and life values as the catapult's
		// nuke_standard, but is a separate config registered under its own name.
		folly_nuke = BulletConfigs.register("folly_nuke", new BulletConfig().setItem(ModAmmoItems.folly_nuke).setVel(1F).setGrav(0.025D).setExplosive(20F).setLife(400));
	}
}
