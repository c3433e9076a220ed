package com.selnera.tileentity.turret;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A wrecked Sentry found in ruins: its right barrel droops, so only the left one still fires. */
public class TileEntityTurretSentryDamaged extends TileEntityTurretSentry {

	public TileEntityTurretSentryDamaged(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_SENTRY_DAMAGED.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretSentryDamaged";
	}

	@Override public double getTurretYawSpeed() { return Math.toRadians(3D); }
	@Override public int getFireDelay() { return 10; }

	@Override
	protected void updateFiringTick() {
		shootLeft = true;
		super.updateFiringTick();
	}
}
