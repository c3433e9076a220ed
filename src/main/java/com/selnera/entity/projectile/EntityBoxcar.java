/*
 * A falling boxcar with no strength field that drops at 0.05 a tick. On the server it sets off a
 * fixed strength-8 explosion where it lands, with itself as the source, then removes itself. It is
 * drawn at any distance.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A boxcar dropped from the sky, smashing down where it lands. */
public class EntityBoxcar extends ProjectileEntity {

	public EntityBoxcar(EntityType<? extends EntityBoxcar> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		new ComposableExplosion(server, getX(), getY(), getZ(), 8F, this).standard().explode();
		discard();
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
