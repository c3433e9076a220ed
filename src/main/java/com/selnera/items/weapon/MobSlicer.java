package com.selnera.items.weapon;

import com.selnera.lib.ModDamageSources;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Slices living things along a plane. A sliced entity dies for good: nothing may save it from
 * that death.
 */
public final class MobSlicer {

	/** How far from the cut's start it reaches. */
	public static final double REACH = 5.0;

	private static final Set<LivingEntity> SLICED = Collections.newSetFromMap(new WeakHashMap<>());

	private MobSlicer() {
	}

	/** Kills the entity by slicing; it is marked so no revive can undo it. */
	public static void kill(LivingEntity entity, DamageSource source) {
		SLICED.add(entity);
		entity.invulnerableTime = 0;
		if (entity.level() instanceof ServerLevel level) entity.hurtServer(level, source, Float.MAX_VALUE);
		if (entity.isAlive()) entity.setHealth(0F);
	}

	/** Whether the entity is dying from a slice. */
	public static boolean killedByMobSlicer(LivingEntity entity) {
		return SLICED.contains(entity);
	}

	/**
	 * A cut plane the client sent: through {@code origin} with the normal {@code normal}. Every
	 * living thing within reach whose box the plane passes through is sliced, if the player holds
	 * a cutter with a charge.
	 */
	public static void sliceFromClient(ServerPlayer player, Vec3 origin, Vec3 normal) {
		if (!(player.getMainHandItem().getItem() instanceof ItemSwordCutter) || normal.lengthSqr() == 0) return;
		if (origin.distanceTo(player.getEyePosition(1F)) > REACH) return;
		if (player.getMainHandItem().getItem() instanceof ItemCrucible && !ItemCrucible.useCharge(player.getMainHandItem())) return;
		ServerLevel level = player.level();
		Vec3 n = normal.normalize();
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(origin, origin).inflate(REACH), e -> e != player && e.isAlive())) {
			if (crosses(target.getBoundingBox(), origin, n)) kill(target, ModDamageSources.source(level, ModDamageSources.CRUCIBLE, player, player));
		}
	}

	/** Whether the plane passes through the box: its corners lie on both sides. */
	private static boolean crosses(AABB box, Vec3 origin, Vec3 n) {
		boolean above = false;
		boolean below = false;
		for (int i = 0; i < 8; i++) {
			double x = (i & 1) == 0 ? box.minX : box.maxX;
			double y = (i & 2) == 0 ? box.minY : box.maxY;
			double z = (i & 4) == 0 ? box.minZ : box.maxZ;
			double side = (x - origin.x) * n.x + (y - origin.y) * n.y + (z - origin.z) * n.z;
			if (side >= 0) above = true;
			else below = true;
		}
		return above && below;
	}
}
