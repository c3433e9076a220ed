/*
 * A bomblet that falls at 0.05 a tick and turns to face its motion each tick. On the server it
 * explodes with its own strength and names itself as the source rather than an owner.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModNtmEntities;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A bomblet dropped in a stick or released by a cluster warhead; it blows up where it hits. */
public class EntityBombletZeta extends ProjectileEntity {

	public float strength = 4.0F;

	public EntityBombletZeta(EntityType<? extends EntityBombletZeta> type, Level level) {
		super(type, level);
	}

	/**
	 * Spawns a bomblet at a point; setOldPosAndRot makes its previous position match that point,
	 * so the first frame does not interpolate from elsewhere.
	 */
	public EntityBombletZeta(Level level, double x, double y, double z) {
		this(ModNtmEntities.BOMBLET_ZETA.get(), level);
		setPos(x, y, z);
		setOldPosAndRot();
	}

	@Override
	public void tick() {
		super.tick();
		// Runs after the move in super.tick, so the rotation follows the motion just applied.
		updateRotation();
	}

	@Override
	protected void onImpact(HitResult result) {
		if (level() instanceof ServerLevel server) {
			new ComposableExplosion(server, getX(), getY(), getZ(), strength, this).standard().explode();
			discard();
		}
	}

	@Override
	public double getGravityVelocity() {
		return 0.05;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
