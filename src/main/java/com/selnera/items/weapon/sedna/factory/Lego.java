package com.selnera.items.weapon.sedna.factory;

import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.GunState;
import com.selnera.items.weapon.sedna.ItemGunBaseNT.LambdaContext;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;
import com.selnera.packet.HbmPackets;
import com.selnera.sound.ModSounds;
import com.selnera.util.GameTime;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The building blocks guns are put together from: what clicking, reloading and aiming do, when a
 * receiver may fire, what firing does, and the smoke after a shot.
 */
public final class Lego {

	private Lego() {
	}

	/** Primary fires receiver 0. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_CLICK_PRIMARY = (stack, ctx) -> clickReceiver(stack, ctx, 0);

	/** Secondary fires receiver 1. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_CLICK_SECONDARY = (stack, ctx) -> clickReceiver(stack, ctx, 1);

	/**
	 * Reloads receiver 0's magazine when it can take rounds; a gun that can't reload is inspected
	 * instead.
	 */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_RELOAD = (stack, ctx) -> {
		int index = ctx.configIndex();
		if (ItemGunBaseNT.getState(stack, index) != GunState.IDLE) return;
		Receiver rec = ctx.config().getReceivers(stack)[0];
		Magazine<?> mag = rec.getMagazine(stack);
		if (mag.canReload(stack, ctx.inventory())) {
			startReload(stack, ctx, rec);
		} else if (mag.getAmount(stack, ctx.inventory()) > 0 || ctx.config().getInspectDuration(stack) > 0) {
			ItemGunBaseNT.setIsAiming(stack, false);
			ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.INSPECT, index);
		}
	};

	/** Tertiary aims in and out. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_TOGGLE_AIM = (stack, ctx) -> {
		GunState state = ItemGunBaseNT.getState(stack, ctx.configIndex());
		if (state == GunState.IDLE || state == GunState.COOLDOWN) ItemGunBaseNT.setIsAiming(stack, !ItemGunBaseNT.getIsAiming(stack));
	};

	/** A receiver fires when its magazine holds rounds and the gun is not worn out. */
	public static final BiFunction<ItemStack, LambdaContext, Boolean> LAMBDA_STANDARD_CAN_FIRE = (stack, ctx) -> canFire(stack, ctx, 0);
	public static final BiFunction<ItemStack, LambdaContext, Boolean> LAMBDA_SECOND_CAN_FIRE = (stack, ctx) -> canFire(stack, ctx, 1);

	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_FIRE = (stack, ctx) -> doStandardFire(stack, ctx, GunAnimation.CYCLE, 0, true);
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_SECOND_FIRE = (stack, ctx) -> doStandardFire(stack, ctx, GunAnimation.ALT_CYCLE, 1, true);
	/** Fires without wearing the gun. */
	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_NOWEAR_FIRE = (stack, ctx) -> doStandardFire(stack, ctx, GunAnimation.CYCLE, 0, false);

	public static final BiConsumer<ItemStack, LambdaContext> LAMBDA_STANDARD_SMOKE =
			(stack, ctx) -> handleStandardSmoke(ctx.entity, stack, 2000, 0.025D, 1.15D, ctx.hand, ctx.configIndex);

	/**
	 * A click on a receiver: an idle gun fires, or reloads when empty and set to, or else clicks
	 * dry; a click during a one-round-at-a-time reload ends the reload after the current round.
	 */
	public static void clickReceiver(ItemStack stack, LambdaContext ctx, int receiver) {
		int index = ctx.configIndex();
		GunState state = ItemGunBaseNT.getState(stack, index);
		Receiver[] receivers = ctx.config().getReceivers(stack);
		if (receiver >= receivers.length) return;
		Receiver rec = receivers[receiver];
		if (state == GunState.RELOADING && rec.getMagazine(stack) instanceof MagazineSingleReload) {
			ItemGunBaseNT.setReloadCancel(stack, true);
			return;
		}
		if (state != GunState.IDLE) return;
		if (tryFire(stack, ctx, rec)) return;
		Magazine<?> mag = rec.getMagazine(stack);
		if (rec.getReloadOnEmpty(stack) && mag.getAmount(stack, ctx.inventory()) <= 0 && mag.canReload(stack, ctx.inventory())) {
			startReload(stack, ctx, rec);
		} else {
			dryFire(stack, ctx, rec);
		}
	}

	/** Fires the receiver if it may; whether it did. The gun cools down for the receiver's delay. */
	public static boolean tryFire(ItemStack stack, LambdaContext ctx, Receiver rec) {
		BiFunction<ItemStack, LambdaContext, Boolean> canFire = rec.getCanFire(stack);
		if (canFire == null || !canFire.apply(stack, ctx)) return false;
		BiConsumer<ItemStack, LambdaContext> fire = rec.getOnFire(stack);
		if (fire != null) fire.accept(stack, ctx);
		ItemGunBaseNT.setState(stack, ctx.configIndex(), GunState.COOLDOWN);
		ItemGunBaseNT.setTimer(stack, ctx.configIndex(), rec.getDelayAfterFire(stack));
		return true;
	}

	/** Clicks without firing: the dry-fire sound and animation, then the dry-fire delay. */
	public static void dryFire(ItemStack stack, LambdaContext ctx, Receiver rec) {
		LivingEntity entity = ctx.entity();
		entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), ModSounds.DRY_FIRE_CLICK.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.CYCLE_DRY, ctx.configIndex());
		ItemGunBaseNT.setState(stack, ctx.configIndex(), GunState.COOLDOWN);
		ItemGunBaseNT.setTimer(stack, ctx.configIndex(), rec.getDelayAfterDryFire(stack));
	}

	/** Starts reloading the receiver's magazine; the decider loads the rounds when the timer runs out. */
	public static void startReload(ItemStack stack, LambdaContext ctx, Receiver rec) {
		int index = ctx.configIndex();
		Magazine<?> mag = rec.getMagazine(stack);
		mag.setAmountBeforeReload(stack, mag.getAmount(stack, ctx.inventory()));
		ItemGunBaseNT.setIsAiming(stack, false);
		ItemGunBaseNT.setReloadCancel(stack, false);
		ItemGunBaseNT.setState(stack, index, GunState.RELOADING);
		ItemGunBaseNT.setTimer(stack, index, rec.getReloadPreDuration(stack) + rec.getReloadBeginDuration(stack));
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, GunAnimation.RELOAD, index);
	}

	private static boolean canFire(ItemStack stack, LambdaContext ctx, int receiver) {
		Receiver[] receivers = ctx.config().getReceivers(stack);
		if (receiver >= receivers.length) return false;
		Magazine<?> mag = receivers[receiver].getMagazine(stack);
		return mag.getAmount(stack, ctx.inventory()) > 0
				&& ItemGunBaseNT.getWear(stack, ctx.configIndex()) < ctx.config().getDurability(stack);
	}

	/**
	 * Fires one cycle of the receiver: each round spawns the round's projectiles with the
	 * receiver's damage and spread, then the sound, the animation, the flash and the wear.
	 */
	public static void doStandardFire(ItemStack stack, LambdaContext ctx, GunAnimation anim, int receiver, boolean wear) {
		LivingEntity entity = ctx.entity();
		int index = ctx.configIndex();
		GunConfig config = ctx.config();
		Receiver rec = config.getReceivers(stack)[receiver];
		Magazine<?> mag = rec.getMagazine(stack);
		if (!(mag.getType(stack, ctx.inventory()) instanceof BulletConfig bullet)) return;
		boolean aiming = ItemGunBaseNT.getIsAiming(stack);
		Vec3 offset = aiming ? rec.getProjectileOffsetScoped(stack) : rec.getProjectileOffset(stack);
		float damage = rec.getBaseDamage(stack) * bullet.damageMult;
		float spread = rec.getInnateSpread(stack) + (aiming ? 0F : rec.getHipfireSpread(stack)) + bullet.spread * rec.getAmmoSpread(stack);
		double side = ctx.hand == InteractionHand.OFF_HAND ? -offset.z : offset.z;

		int rounds = rec.getRoundsPerCycle(stack);
		for (int r = 0; r < rounds && mag.getAmount(stack, ctx.inventory()) > 0; r++) {
			if (!entity.level().isClientSide()) {
				int projectiles = bullet.projectilesMin + (bullet.projectilesMax > bullet.projectilesMin
						? entity.getRandom().nextInt(bullet.projectilesMax - bullet.projectilesMin + 1) : 0);
				for (int p = 0; p < projectiles; p++) {
					Entity projectile = bullet.pType == BulletConfig.ProjectileType.BEAM
							? new EntityBulletBeamBase(entity, bullet, damage, spread, side, offset.y, offset.x)
							: new EntityBulletBaseMK4(entity, bullet, damage, spread, side, offset.y, offset.x);
					entity.level().addFreshEntity(projectile);
				}
			}
			mag.consumeAmmo(stack, ctx.inventory(), 1);
		}

		SoundEvent sound = rec.getFireSound(stack) == null ? null : rec.getFireSound(stack).get();
		if (sound != null) entity.level().playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound, SoundSource.PLAYERS, rec.getFireVolume(stack), rec.getFirePitch(stack));
		ItemGunBaseNT.playAnimation(ctx.getPlayer(), stack, mag.getAmount(stack, ctx.inventory()) <= 0 ? GunAnimation.CYCLE_EMPTY : anim, index);
		HbmPackets.sendMuzzleFlash(entity);
		if (wear) ItemGunBaseNT.setWear(stack, index, Math.min(ItemGunBaseNT.getWear(stack, index) + bullet.wear, config.getDurability(stack)));
	}

	/**
	 * Client-side: moves the gun's smoke ribbon on and adds a node while the gun is hot from
	 * recent shots. Nodes drift up, widen and fade by {@code alphaDecay} each tick until they are
	 * gone.
	 */
	public static void handleStandardSmoke(LivingEntity entity, ItemStack stack, int smokeDuration, double alphaDecay, double widthGrowth, InteractionHand hand, int index) {
		if (!(stack.getItem() instanceof ItemGunBaseNT gun)) return;
		List<ItemGunBaseNT.SmokeNode> nodes = gun.getConfig(stack, index).getSmokeNodes(hand);
		for (ItemGunBaseNT.SmokeNode node : nodes) {
			node.forward += entity.getRandom().nextGaussian() * 0.01;
			node.lift += 0.05;
			node.side += entity.getRandom().nextGaussian() * 0.01;
			node.width *= widthGrowth;
			node.alpha -= alphaDecay;
		}
		nodes.removeIf(node -> node.alpha <= 0);
		long sinceShot = GameTime.millis(entity.level()) - gun.lastShotByHand[hand.ordinal()][index];
		if (sinceShot < smokeDuration) {
			double alpha = (1D - (double) sinceShot / smokeDuration) * 0.5D;
			nodes.add(new ItemGunBaseNT.SmokeNode(alpha));
		}
	}

	/** The living entity the shooter looks at within range, or null. */
	public static LivingEntity lookedAt(LivingEntity shooter, double range) {
		Vec3 eye = shooter.getEyePosition(1F);
		Vec3 end = eye.add(shooter.getViewVector(1F).scale(range));
		LivingEntity closest = null;
		double best = range;
		AABB area = shooter.getBoundingBox().expandTowards(end.subtract(eye)).inflate(1);
		for (LivingEntity other : shooter.level().getEntitiesOfClass(LivingEntity.class, area, e -> e != shooter && e.isAlive())) {
			var hit = other.getBoundingBox().inflate(0.3).clip(eye, end);
			if (hit.isPresent() && eye.distanceTo(hit.get()) < best) {
				best = eye.distanceTo(hit.get());
				closest = other;
			}
		}
		return closest;
	}
}
