/*
 * On impact, and only on the server, the probe sets off a ComposableExplosion of strength 10 at
 * its own position and then discards itself. The explosion uses the standard setup, with a
 * CellDestruction.decay() block processor transformed by BlockMutatorFire. It falls with a gravity
 * of 0.05 a tick and renders at any distance.
 */
package com.selnera.entity.projectile;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.BlockMutatorFire;
import com.selnera.explosion.vanillant.standard.CellDestruction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** The burning probe: it plunges through the sky in flames and blows a fiery crater where it comes down. */
public class EntityBurningFOEQ extends ProjectileEntity {

	public EntityBurningFOEQ(EntityType<? extends EntityBurningFOEQ> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		CellDestruction cells = CellDestruction.decay();
		cells.transform(new BlockMutatorFire());
		// The mutator is attached to the cell destruction before the explosion is built, so the
		// processor handed in already carries it.
		new ComposableExplosion(server, getX(), getY(), getZ(), 10F, this).standard().blockProcessor(cells).explode();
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
