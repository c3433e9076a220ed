package com.selnera.entity.projectile;

import com.selnera.entity.projectile.rocketbehavior.RocketGuidance;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A guided artillery rocket. It climbs for {@link #BOOST} ticks, then turns toward its target
 * point, or toward its target entity when it has one and an {@link RocketGuidance.Aim} to follow
 * it, and blows up on impact.
 */
public class ArtilleryRocketEntity extends ProjectileEntity {

	public static final int BOOST = 20;
	public static final double SPEED = 3.0;

	public float strength = 15.0F;
	public @Nullable Vec3 target;
	public @Nullable Entity targetEntity;
	public RocketGuidance.@Nullable Aim aim;

	public ArtilleryRocketEntity(EntityType<? extends ArtilleryRocketEntity> type, Level level) {
		super(type, level);
	}

	/** Steers the rocket's heading toward {@code point}, turning by at most {@code rate} a tick. */
	public void turnTowards(Vec3 point, double rate) {
		Vec3 wanted = point.subtract(position()).normalize().scale(SPEED);
		Vec3 motion = getDeltaMovement();
		setDeltaMovement(motion.add(wanted.subtract(motion).scale(rate)));
	}

	@Override
	public void tick() {
		if (!level().isClientSide() && tickCount > BOOST) {
			if (targetEntity != null && aim != null && targetEntity.isAlive()) aim.retarget(this, targetEntity);
			if (target != null) turnTowards(target, 0.2);
		}
		super.tick();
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
		return 0.0;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
