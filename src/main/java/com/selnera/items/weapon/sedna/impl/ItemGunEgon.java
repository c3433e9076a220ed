package com.selnera.items.weapon.sedna.impl;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.lib.ModDamageSources;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The gluon gun: while primary is held it keeps a beam on whatever it points at, hurting living
 * targets every tick and burning a round of its belt every {@link #TICKS_PER_ROUND} ticks.
 */
public class ItemGunEgon extends ItemGunBaseNT {

	public static final double RANGE = 50.0;
	public static final int TICKS_PER_ROUND = 5;
	public static final float DAMAGE_PER_TICK = 2.5F;

	/** Where the beam ends: the point, the face it hit (null at full range) and the entity hit, if any. */
	public record Hit(Vec3 location, Direction side, Entity entity) {}

	public ItemGunEgon(Item.Properties properties, WeaponQuality quality, GunConfig... configs) {
		super(properties, quality, configs);
	}

	/** Whether the player holds a gluon gun with primary down and rounds left. */
	public static boolean isFiring(Player player) {
		ItemStack stack = player.getMainHandItem();
		if (!(stack.getItem() instanceof ItemGunEgon gun) || !getPrimary(stack, 0)) return false;
		return gun.hasBeamAmmo(stack, player) && getState(stack, 0) != GunState.DRAWING;
	}

	/** Whether the gun has rounds left to keep a beam going. */
	public boolean hasBeamAmmo(ItemStack stack, Player player) {
		Magazine<?> mag = getPrimaryMagazine(stack, 0);
		return mag != null && mag.getAmount(stack, player.getInventory()) > 0;
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
		super.inventoryTick(stack, level, entity, slot);
		if (slot != EquipmentSlot.MAINHAND || !(entity instanceof Player player) || !isFiring(player)) return;
		Hit hit = trace(level, player, player.getViewVector(1F), 1F);
		if (hit != null && hit.entity() instanceof LivingEntity target) {
			target.invulnerableTime = 0;
			target.hurtServer(level, BulletConfig.getDamage(level, player, player, ModDamageSources.DamageClass.SUBATOMIC.type()), DAMAGE_PER_TICK);
		}
		if (player.tickCount % TICKS_PER_ROUND == 0) getPrimaryMagazine(stack, 0).consumeAmmo(stack, player.getInventory(), 1);
	}

	/** Traces the beam from the player's eyes along {@code look}; null when nothing is hit in range. */
	public static Hit trace(Level level, Player player, Vec3 look, float partial) {
		Vec3 eye = player.getEyePosition(partial);
		Vec3 end = eye.add(look.scale(RANGE));
		BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		if (block.getType() == HitResult.Type.BLOCK) end = block.getLocation();
		Entity closest = null;
		Vec3 closestHit = null;
		double best = eye.distanceTo(end);
		AABB area = new AABB(eye, end).inflate(1);
		for (Entity other : level.getEntities(player, area, e -> e.isPickable() && e.isAlive())) {
			var clip = other.getBoundingBox().inflate(0.3).clip(eye, end);
			if (clip.isPresent() && eye.distanceTo(clip.get()) < best) {
				best = eye.distanceTo(clip.get());
				closest = other;
				closestHit = clip.get();
			}
		}
		if (closest != null) return new Hit(closestHit, Direction.getApproximateNearest(look.x, look.y, look.z).getOpposite(), closest);
		if (block.getType() == HitResult.Type.BLOCK) return new Hit(block.getLocation(), block.getDirection(), null);
		return null;
	}

	/** The beam's sway at the given time: yaw and pitch offsets in degrees. */
	public static float[] getBeamDirectionOffset(float time) {
		float sinX = (Mth.sin(time * 0.2F) + Mth.sin(time * 0.35F + 5)) / 2F;
		float sinY = (Mth.sin(time * 0.15F) + Mth.sin(time * 0.3F + 10)) / 2F;
		return new float[] {remap(sinX, -1, 1, -0.5F, 0.5F), remap(sinY, -1, 1, -0.25F, 0.25F)};
	}

	/** The vector turned by the given yaw and pitch, in degrees. */
	public static Vec3 changeByAngle(Vec3 vec, float yaw, float pitch) {
		return vec.xRot((float) Math.toRadians(pitch)).yRot((float) Math.toRadians(yaw));
	}

	/** Maps a value from one range onto another, e.g. 0 in -1..1 onto 0..10 gives 5. */
	public static float remap(float value, float fromMin, float fromMax, float toMin, float toMax) {
		return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
	}
}
