/*
 * Reuses the base boiler with four times its heat cap and tank sizes, turns bursting off, and
 * places the pipe ports one layer higher.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The industrial boiler: four times the heat and tanks of the small one, and it never bursts. */
public class TileEntityHeatBoilerIndustrial extends TileEntityHeatBoiler {

	public TileEntityHeatBoilerIndustrial(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_INDUSTRIAL_BOILER.get(), pos, state, 12_800_000, 64_000, 6_400_000);
	}

	/**
	 * Forwards to the base tick so this type's ticker shares the same logic.
	 */
	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeatBoilerIndustrial te) {
		TileEntityHeatBoiler.serverTick(level, pos, state, te);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityHeatBoilerIndustrial te) {
		TileEntityHeatBoiler.clientTick(level, pos, state, te);
	}

	@Override
	protected boolean canBurst() {
		return false;
	}

	@Override
	protected int topLayer() {
		// Ports sit four blocks above the base, one higher than the small boiler's.
		return 4;
	}
}
