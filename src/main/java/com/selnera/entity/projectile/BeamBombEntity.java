/*
 * Flies without gravity and, on the server, turns into a standard ComposableExplosion of its
 * strength that credits the owner.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A bolt of energy that flies straight, unbent by gravity, and bursts where it hits. */
public class BeamBombEntity extends ProjectileEntity {

	/**
	 * Explosion strength, 4 unless whoever spawns it changes it.
	 */
	public float strength = 4.0F;

	public BeamBombEntity(EntityType<? extends BeamBombEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		// Clients skip the blast; the server's discard removes the entity.
		if (level() instanceof ServerLevel server) {
			new ComposableExplosion(server, getX(), getY(), getZ(), strength, getOwner()).standard().explode();
			discard();
		}
	}

	@Override
	public double getGravityVelocity() {
		return 0.0;
	}

	@Override
	protected int groundDespawn() {
		return 1;
	}
}
