/*
 * On its first hit the projectile pins itself at the hit point with no motion and no gravity. On
 * the server it counts a fuse down once per tick, then makes a TNT-style explosion of power 4,
 * credited to its owner, and removes itself.
 */
package com.selnera;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Thrown grenade that sticks where it lands and explodes once its fuse runs out. */
public final class HbmGrenadeEntity extends ThrowableItemProjectile {
	/**
	 * At 20 ticks per second this is about three seconds, counted from spawn rather than from
	 * landing.
	 */
	private int fuseTicks = 60;
	private boolean stuck;

	public HbmGrenadeEntity(EntityType<? extends HbmGrenadeEntity> type, Level level) {
		super(type, level);
	}

	public HbmGrenadeEntity(Level level, LivingEntity owner) {
		super(HbmEntities.GRENADE_UNIVERSAL.get(), owner, level);
	}

	protected Item getDefaultItem() {
		return HbmGrenadeComponents.GRENADE_UNIVERSAL.get();
	}

	@Override
	public void tick() {
		super.tick();
		// The countdown runs only on the server, so the client copy never explodes on its own.
		if (!level().isClientSide && --fuseTicks <= 0) {
			level().explode(getOwner(), getX(), getY(), getZ(), 4, false, Level.ExplosionInteraction.TNT);
			discard();
		}
	}

	protected void onHit(HitResult result) {
		// Once pinned, later hits are ignored, so the grenade stays where it first landed.
		if (stuck) {
			return;
		}
		var position = result.getLocation();
		setPos(position.x, position.y, position.z);
		setDeltaMovement(Vec3.ZERO);
		setNoGravity(true);
		stuck = true;
	}
}
