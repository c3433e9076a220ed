/*
 * Registers the tau, coil and arc round configs, builds the NI4NI gun config and holds the tau
 * cannon's input lambdas. The tau charge spans two lambdas: the secondary press sets mode 1 and
 * plays SPINUP, and the secondary release checks that mode, turns the animation timer into a
 * charge, fires one beam and consumes ammo scaled by the charge. Both the release lambda and
 * ni4niGunConfig read round fields that initConfig sets, so initConfig must run before them.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.config.RunningConfig;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.BulletConfigs;
import com.selnera.items.weapon.sedna.Crosshair;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.lib.ModDamageSources;
import com.selnera.sound.ModGunSounds;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Tau and coil rounds and the accelerator guns that fire them.
 */
public final class XFactoryAccelerator {

	private XFactoryAccelerator() {
	}

	/**
	 * Configurable damage per gun, with defaults of 12.5F, 35F and 20F.
	 */
	public static final RunningConfig.ConfigWrapper<Float> GUN_TAU_CANNON_DAMAGE = new RunningConfig.ConfigWrapper<>(12.5F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_COILGUN_DAMAGE = new RunningConfig.ConfigWrapper<>(35F);
	public static final RunningConfig.ConfigWrapper<Float> GUN_NI4NI_DAMAGE = new RunningConfig.ConfigWrapper<>(20F);

	public static BulletConfig tau_uranium, tau_uranium_charge, coil_tungsten, coil_ferrouranium, ni4ni_arc;

	/**
	 * Fixed recoil plus a normal random term: 1F with scale 0.5 for the tau cannon, and 10F with
	 * scale 1.5 for the coilgun, which ni4niGunConfig also uses.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_TAU =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(1F, (float) (ctx.entity().getRandom().nextGaussian() * 0.5));
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_RECOIL_COILGUN =
			(stack, ctx) -> ItemGunBaseNT.setupRecoil(10F, (float) (ctx.entity().getRandom().nextGaussian() * 1.5));

	/** Letting go of primary spins the barrel down. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_TAU_PRIMARY_RELEASE = (stack, ctx) -> {
		// SPINDOWN plays only if the last animation was CYCLE; after any other last animation,
		// including SPINUP, releasing primary does nothing.
		if (ItemGunBaseNT.getLastAnim(stack, ctx.configIndex()) == GunAnimation.CYCLE) {
			ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.SPINDOWN, ctx.configIndex());
		}
	};

	/** Holding secondary charges a shot: the barrel spins up while the gun is idle and loaded. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_TAU_SECONDARY_PRESS = (stack, ctx) -> {
		int index = ctx.configIndex();
		if (ItemGunBaseNT.getState(stack, index) != ItemGunBaseNT.GunState.IDLE) return;
		// Receiver 0's magazine must hold at least one round; with none, no charge starts and the
		// mode stays as it was.
		if (ctx.config().getReceivers(stack)[0].getMagazine(stack).getAmount(stack, ctx.inventory()) <= 0) return;
		// Mode 1 marks a charge in progress; LAMBDA_TAU_SECONDARY_RELEASE fires only when it finds
		// this value.
		ItemGunBaseNT.setMode(stack, index, 1);
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.SPINUP, index);
	};

	/**
	 * Letting go of secondary fires the charged shot: the longer the charge (up to three
	 * seconds), the more rounds it takes and the harder it hits.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_TAU_SECONDARY_RELEASE = (stack, ctx) -> {
		int index = ctx.configIndex();
		if (ItemGunBaseNT.getMode(stack, index) != 1) return;
		// The mode goes back to 0 before any other check, so a release that fires nothing still
		// ends the charge.
		ItemGunBaseNT.setMode(stack, index, 0);
		int charge = Math.min(ItemGunBaseNT.getAnimTimer(stack, index), 60);
		Receiver rec = ctx.config().getReceivers(stack)[0];
		Magazine<?> mag = rec.getMagazine(stack);
		// One round plus one per full 10 of charge, capped by what the magazine holds: a charge of
		// 35 gives 1 + 3 = 4 rounds, a charge of 60 gives 7, and a magazine holding 2 cuts either
		// to 2.
		int rounds = Math.min(1 + charge / 10, mag.getAmount(stack, ctx.inventory()));
		LivingEntity entity = ctx.entity();
		// Nothing is spawned or consumed when the round count is zero or on the client, so ammo
		// use, the ALT_CYCLE animation and the cooldown happen only on the server.
		if (rounds <= 0 || entity.level().isClientSide()) return;
		// Damage scales by 1 + charge / 20F in float: a charge of 35 gives a factor of 2.75 and a
		// charge of 60 a factor of 4, applied on top of the receiver's base damage and the charge
		// round's damageMult field.
		float damage = rec.getBaseDamage(stack) * tau_uranium_charge.damageMult * (1F + charge / 20F);
		// One beam carries the whole charge; the number of rounds consumed below changes only
		// ammo, not the number of beams.
		entity.level().addFreshEntity(new EntityBulletBeamBase(entity, tau_uranium_charge, damage, 0F, -0.25, -0.15625, 1));
		mag.consumeAmmo(stack, ctx.inventory(), rounds);
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.ALT_CYCLE, index);
		ItemGunBaseNT.setState(stack, index, ItemGunBaseNT.GunState.COOLDOWN);
		ItemGunBaseNT.setTimer(stack, index, 20);
	};

	/** The NI4NI: a coil revolver whose arcs recharge on their own. */
	public static GunConfig ni4niGunConfig() {
		// Reads ni4ni_arc when called, so it must follow initConfig, or the magazine is handed
		// null as its only config. The receiver combines the coilgun recoil lambda with Lego's
		// no-wear fire and standard can-fire lambdas, and the gun uses the standard decider.
		return new GunConfig()
				.dura(0).draw(5).inspect(39)
				.crosshair(Crosshair.CIRCLE)
				.rec(new Receiver(0)
						.dmg(GUN_NI4NI_DAMAGE)
						.delay(10)
						.sound(ModGunSounds.FIRE_COIL::get, 1.0F, 1.2F)
						.mag(new MagazineFullReload(0, 4).addConfigs(ni4ni_arc))
						.offset(0.75, -0.0625, -0.1875)
						.canFire(Lego.LAMBDA_STANDARD_CAN_FIRE)
						.fire(Lego.LAMBDA_NOWEAR_FIRE)
						.recoil(LAMBDA_RECOIL_COILGUN))
				.pp(Lego.LAMBDA_STANDARD_CLICK_PRIMARY)
				.pt(Lego.LAMBDA_TOGGLE_AIM)
				.decider(GunStateDecider.LAMBDA_STANDARD_DECIDER);
	}

	/** Registers the rounds of this factory. */
	public static void initConfig() {
		tau_uranium = BulletConfigs.register("tau_uranium", new BulletConfig().setItem(ModAmmoItems.tau_uranium).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true).setBeam());
		// Shares the tau_uranium item with the plain round and adds setDamage(2F);
		// LAMBDA_TAU_SECONDARY_RELEASE reads this config's damageMult, not the plain round's.
		tau_uranium_charge = BulletConfigs.register("tau_uranium_charge", new BulletConfig().setItem(ModAmmoItems.tau_uranium).setDamageClass(ModDamageSources.DamageClass.SUBATOMIC).setDoesPenetrate(true).setBeam().setDamage(2F));
		coil_tungsten = BulletConfigs.register("coil_tungsten", new BulletConfig().setItem(ModAmmoItems.coil_tungsten).setDamage(1.25F).setThresholdNegation(5F).setArmorPiercing(0.15F).setDoesPenetrate(true).setVel(20F));
		coil_ferrouranium = BulletConfigs.register("coil_ferrouranium", new BulletConfig().setItem(ModAmmoItems.coil_ferrouranium).setDamage(1.5F).setThresholdNegation(10F).setArmorPiercing(0.2F).setDoesPenetrate(true).setVel(20F));
		// The arc beam sets no ammo item, uses the ELECTRIC damage class and spread 0F; it is the
		// config the NI4NI magazine accepts.
		ni4ni_arc = BulletConfigs.register("ni4ni_arc", new BulletConfig().setBeam().setDamageClass(ModDamageSources.DamageClass.ELECTRIC).setSpread(0F));
	}
}
