/*
 * Registers fourteen flame rounds and builds two kinds of flamer config. gunConfig picks one of
 * three four-round fuel sets by its variant number and feeds it to a magazine holding 300.
 * chemthrowerConfig builds a 3000-capacity magazine around the gravity-free round and sets its
 * primary click and decider directly, instead of calling setupStandardConfiguration. Both read the
 * static round fields when called, so initConfig must run first or the magazines get nulls.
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
 * Flamer fuel rounds and the flamers and chemthrower that fire them.
 */
public final class XFactoryFlamer {

	private XFactoryFlamer() {
	}

	/**
	 * Shared by every flamer variant that gunConfig builds; the chemthrower has its own wrapper,
	 * starting at half this default.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_FLAMER_DAMAGE = new RunningConfig.ConfigWrapper<>(1F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_CHEMTHROWER_DAMAGE = new RunningConfig.ConfigWrapper<>(0.5F);

	public static BulletConfig flame_diesel, flame_gas, flame_napalm, flame_balefire, flame_topaz_diesel, flame_topaz_gas, flame_topaz_napalm, flame_topaz_balefire, flame_daybreaker_diesel, flame_daybreaker_gas, flame_daybreaker_napalm, flame_daybreaker_balefire, flame_nograv, flame_nograv_bf;

	/** A flamer: 0 plain, 1 topaz, 2 daybreaker, each with its own fuel rounds. */
	public static GunConfig gunConfig(int variant) {
		// Any variant other than 1 or 2, including 0, negative numbers or 3 and above, falls
		// through to the plain set. For example, gunConfig(2) loads diesel, gas, napalm and
		// balefire in their daybreaker forms.
		BulletConfig[] fuels = switch (variant) {
			case 1 -> new BulletConfig[] {flame_topaz_diesel, flame_topaz_gas, flame_topaz_napalm, flame_topaz_balefire};
			case 2 -> new BulletConfig[] {flame_daybreaker_diesel, flame_daybreaker_gas, flame_daybreaker_napalm, flame_daybreaker_balefire};
			default -> new BulletConfig[] {flame_diesel, flame_gas, flame_napalm, flame_balefire};
		};
		// auto(true) with delay 1 gives the shortest fire delay in these files. Each call builds a
		// new config, so the three variants differ only in the fuel array passed to the magazine.
		return new GunConfig()
				.dura(20_000).draw(10).inspect(17)
				.crosshair(Crosshair.L_CIRCLE)
				.rec(new Receiver(0)
						.dmg(GUN_FLAMER_DAMAGE)
						.delay(1)
						.auto(true)
						.reload(90)
						.sound(ModGunSounds.FIRE_FLAMER_LOOP::get, 1.0F, 1.0F)
						.mag(new MagazineFullReload(0, 300).addConfigs(fuels))
						.offset(0.75, -0.0625, -0.25)
						.setupStandardFire())
				.setupStandardConfiguration();
	}

	/** The chemthrower: sprays whatever fluid fills it, loaded from fluid tanks rather than items. */
	public static GunConfig chemthrowerConfig() {
		// Unlike gunConfig, this receiver sets no reload value, and its last sound argument is 1.5
		// instead of 1. The pp and decider calls stand in place of setupStandardConfiguration.
		return new GunConfig()
				.dura(90_000).draw(10).inspect(17)
				.crosshair(Crosshair.L_CIRCLE)
				.rec(new Receiver(0)
						.dmg(GUN_CHEMTHROWER_DAMAGE)
						.delay(1)
						.auto(true)
						.sound(ModGunSounds.FIRE_FLAMER_LOOP::get, 1.0F, 1.5F)
						.mag(new MagazineFullReload(0, 3_000).addConfigs(flame_nograv))
						.offset(0.75, -0.0625, -0.25)
						.setupStandardFire())
				.pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
				.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER);
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// Base fuel chain: fire damage class, incendiary, velocity 1, gravity 0.02, life 40,
		// spread 0.05. The four plain rounds stop there and differ only by item and name.
		flame_diesel = BulletConfigs.register("flame_diesel", new BulletConfig().setItem(ModAmmoItems.flame_diesel).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F));
		flame_gas = BulletConfigs.register("flame_gas", new BulletConfig().setItem(ModAmmoItems.flame_gas).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F));
		flame_napalm = BulletConfigs.register("flame_napalm", new BulletConfig().setItem(ModAmmoItems.flame_napalm).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F));
		flame_balefire = BulletConfigs.register("flame_balefire", new BulletConfig().setItem(ModAmmoItems.flame_balefire).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F));
		// Topaz rounds add damage 1.25 to the base chain and reuse the plain rounds' items. Each
		// fuel item therefore backs three configs, and which one a flamer uses follows from the
		// fuel array its variant picked.
		flame_topaz_diesel = BulletConfigs.register("flame_topaz_diesel", new BulletConfig().setItem(ModAmmoItems.flame_diesel).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.25F));
		flame_topaz_gas = BulletConfigs.register("flame_topaz_gas", new BulletConfig().setItem(ModAmmoItems.flame_gas).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.25F));
		flame_topaz_napalm = BulletConfigs.register("flame_topaz_napalm", new BulletConfig().setItem(ModAmmoItems.flame_napalm).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.25F));
		flame_topaz_balefire = BulletConfigs.register("flame_topaz_balefire", new BulletConfig().setItem(ModAmmoItems.flame_balefire).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.25F));
		// Daybreaker rounds add damage 1.5 and call setVel again with 2 after the base 1.
		flame_daybreaker_diesel = BulletConfigs.register("flame_daybreaker_diesel", new BulletConfig().setItem(ModAmmoItems.flame_diesel).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.5F).setVel(2F));
		flame_daybreaker_gas = BulletConfigs.register("flame_daybreaker_gas", new BulletConfig().setItem(ModAmmoItems.flame_gas).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.5F).setVel(2F));
		flame_daybreaker_napalm = BulletConfigs.register("flame_daybreaker_napalm", new BulletConfig().setItem(ModAmmoItems.flame_napalm).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.5F).setVel(2F));
		flame_daybreaker_balefire = BulletConfigs.register("flame_daybreaker_balefire", new BulletConfig().setItem(ModAmmoItems.flame_balefire).setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setDamage(1.5F).setVel(2F));
		// The gravity-free rounds set no item. They repeat the base gravity 0.02 and then call
		// setGrav with 0, and the _bf form also adds damage 1.5.
		flame_nograv = BulletConfigs.register("flame_nograv", new BulletConfig().setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setGrav(0D));
		flame_nograv_bf = BulletConfigs.register("flame_nograv_bf", new BulletConfig().setDamageClass(ModDamageSources.DamageClass.FIRE).setIncendiary(true).setVel(1F).setGrav(0.02D).setLife(40).setSpread(0.05F).setGrav(0D).setDamage(1.5F));
	}
}
