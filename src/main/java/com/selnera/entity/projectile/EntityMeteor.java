/*
 * On impact, and only on the server, the meteor sets off a standard ComposableExplosion of
 * strength 5 at its position, with decaying cells transformed by BlockMutatorFire, then discards
 * itself. It falls with a gravity of 0.1 a tick and renders at any distance.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.BlockMutatorFire;
import com.selnera.explosion.vanillant.standard.CellDestruction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A meteor streaking down from the sky; it strikes with a burning blast. */
public class EntityMeteor extends ProjectileEntity {

	public EntityMeteor(EntityType<? extends EntityMeteor> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		CellDestruction cells = CellDestruction.decay();
		cells.transform(new BlockMutatorFire());
		new ComposableExplosion(server, getX(), getY(), getZ(), 5F, this).standard().blockProcessor(cells).explode();
		discard();
	}

	@Override
	public double getGravityVelocity() {
		// 0.1 a tick is double the 0.05 that EntityBurningFOEQ uses, for a blast half as strong.
		return 0.1;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}
}
