/*
 * The compact compressor: it runs the shared compressor base unchanged, with the same 100,000
 * power cap as the large model but a port radius of 1 and its own menu title key.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The compact compressor. */
public class TileEntityMachineCompressorCompact extends TileEntityMachineCompressorBase {

	public TileEntityMachineCompressorCompact(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_COMPRESSOR_COMPACT.get(), pos, state, 100_000L);
	}

	@Override public String getDefaultName() { return "container.machineCompressorCompact"; }
	@Override protected int portRadius() { return 1; }
}
