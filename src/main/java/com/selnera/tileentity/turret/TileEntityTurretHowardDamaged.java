/*
 * Reuses the Howard's spin-up and firing logic under its own block entity type and overrides only
 * the tuning: half the detection range, half the turning speeds, a fire delay of 2 instead of 1,
 * one round per firing tick instead of two, and a spread of 0.08 instead of 0.03.
 */
package com.selnera.tileentity.turret;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A wrecked Howard found in ruins: slower, shorter-ranged and less accurate, one round a tick. */
public class TileEntityTurretHowardDamaged extends TileEntityTurretHoward {

	public TileEntityTurretHowardDamaged(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_HOWARD_DAMAGED.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretHowardDamaged";
	}

	@Override public double getDecetorRange() { return 32D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(6D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(4D); }
	@Override public int getFireDelay() { return 2; }
	@Override protected int roundsPerTick() { return 1; }
	@Override protected float roundSpread() { return 0.08F; }
}
