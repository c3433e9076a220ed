/*
 * A falling building that drops at 0.05 a tick. On the server it sets off a fixed strength-15
 * explosion where it lands, naming itself as the source, then removes itself. It is drawn at any
 * distance.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A whole building falling out of the sky, crushing everything under it. */
public class EntityBuilding extends ProjectileEntity {

	public EntityBuilding(EntityType<? extends EntityBuilding> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		new ComposableExplosion(server, getX(), getY(), getZ(), 15F, this).standard().explode();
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
