/*
 * The large compressor: all of its behaviour comes from the shared compressor base, and this
 * variant only sets a power cap of 100,000, its menu title key and a port radius of 2.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The large compressor. */
public class TileEntityMachineCompressor extends TileEntityMachineCompressorBase {

	public TileEntityMachineCompressor(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_COMPRESSOR.get(), pos, state, 100_000L);
	}

	@Override public String getDefaultName() { return "container.machineCompressor"; }
	@Override protected int portRadius() { return 2; }
}
