/*
 * Registers six 10 gauge round configs and builds the jade shotgun config, which fires one of
 * them, with a secondary-fire lambda taken from the 12 gauge factory. initConfig fills the public
 * round fields, which stay null until it runs. jadeConfig and all read those fields when they are
 * called, so both need initConfig to have run first. The flashlight state lives in the stack's
 * mode for config 0: getFlashlightActive reads it and the jade config's tertiary lambda flips it.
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
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModGunSounds;

import java.util.function.BiConsumer;

import net.minecraft.world.item.ItemStack;

/**
 * 10 gauge shells and the guns that fire them.
 */
public final class XFactory10ga {

	private XFactory10ga() {
	}

	/**
	 * Default damages, wrapped so the running config can change them; the jade receiver reads
	 * GUN_HERETIC_DAMAGE.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_DOUBLE_BARREL_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_SACRED_DRAGON_DAMAGE = new RunningConfig.ConfigWrapper<>(25F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_HERETIC_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);

	public static BulletConfig g10, g10_shrapnel, g10_du, g10_slug, g10_explosive, g10_jade;

	/** The secondary key fires the second barrel right after the first. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_DOUBLE_SECONDARY = XFactory12ga.LAMBDA_SPAS_SECONDARY;

	/** Whether the jade shotgun's flashlight is on. */
	public static boolean getFlashlightActive(ItemStack stack) {
		// Mode 1 means on; 0 and any other value mean off.
		return ItemGunBaseNT.getMode(stack, 0) == 1;
	}

	/** The jade shotgun: a tube-fed 10 gauge whose tertiary key switches the flashlight. */
	public static GunConfig jadeConfig() {
		// The magazine holds six rounds and takes only g10_jade, so that field must already be set
		// by initConfig. Recoil adds a normal draw with deviation 1.5 to the fixed 10 on every
		// shot. The tertiary lambda writes 0 when the light is on and 1 otherwise, flipping it on
		// each press.
		return new GunConfig()
				.dura(3000).draw(15).inspect(35)
				.crosshair(Crosshair.L_CIRCLE)
				.smoke(Lego.LAMBDA_STANDARD_SMOKE)
				.rec(new Receiver(0)
						.dmg(GUN_HERETIC_DAMAGE)
						.delay(20)
						.reload(10, 10, 10, 10, 0)
						.jam(30)
						.sound(ModGunSounds.FIRE_SHOTGUN::get, 1.0F, 1.0F)
						.mag(new MagazineSingleReload(0, 6).addConfigs(g10_jade))
						.offset(0.75, -0.0625, -0.1875)
						.setupStandardFire()
						.recoil((stack, ctx) -> ItemGunBaseNT.setupRecoil(10F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5))))
				.setupStandardConfiguration()
				.pt((stack, ctx) -> ItemGunBaseNT.setMode(stack, 0, getFlashlightActive(stack) ? 0 : 1));
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		// The buckshot rounds fire 8 projectiles with 0.05 spread, while slug and explosive set no
		// projectile count and a tighter 0.01 spread.
		g10 = BulletConfigs.register("g10", new BulletConfig().setItem(ModAmmoItems.g10).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15));
		g10_shrapnel = BulletConfigs.register("g10_shrapnel", new BulletConfig().setItem(ModAmmoItems.g10_shrapnel).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15).setRicochetCount(4));
		g10_du = BulletConfigs.register("g10_du", new BulletConfig().setItem(ModAmmoItems.g10_du).setProjectiles(8).setSpread(0.03F).setThresholdNegation(5F).setArmorPiercing(0.2F).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true));
		g10_slug = BulletConfigs.register("g10_slug", new BulletConfig().setItem(ModAmmoItems.g10_slug).setHeadshot(1.5F).setSpread(0.01F));
		g10_explosive = BulletConfigs.register("g10_explosive", new BulletConfig().setItem(ModAmmoItems.g10_explosive).setHeadshot(1.5F).setSpread(0.01F).setExplosive(1.5F).setWear(1.5F));
		// g10_jade reuses the plain g10 ammo item and settings; it differs from g10 by its 1.25
		// damage.
		g10_jade = BulletConfigs.register("g10_jade", new BulletConfig().setItem(ModAmmoItems.g10).setProjectiles(8).setSpread(0.05F).setRicochetAngle(15).setDamage(1.25F));
	}

	/** Every round the guns of this caliber take. */
	public static BulletConfig[] all() {
		// Lists five of the six registered rounds: g10_jade is left out and is reached only
		// through the jade magazine. A new array is built from the current field values on each
		// call.
		return new BulletConfig[] {g10, g10_shrapnel, g10_du, g10_slug, g10_explosive};
	}
}
