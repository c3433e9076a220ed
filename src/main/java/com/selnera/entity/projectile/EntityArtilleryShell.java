/*
 * A ballistic shell that falls at 0.05 a tick. On the server it explodes with its strength where
 * it hits, credits its owner, and removes itself.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A shell from an artillery piece: a heavy ballistic round that blows up on impact. */
public class EntityArtilleryShell extends ProjectileEntity {

	public float strength = 10.0F;

	public EntityArtilleryShell(EntityType<? extends EntityArtilleryShell> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (level() instanceof ServerLevel server) {
			new ComposableExplosion(server, getX(), getY(), getZ(), strength, getOwner()).standard().explode();
			discard();
		}
	}

	@Override
	public double getGravityVelocity() {
		return 0.05;
	}

	/**
	 * Drawn at any distance, so long flights stay visible.
	 */
	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
