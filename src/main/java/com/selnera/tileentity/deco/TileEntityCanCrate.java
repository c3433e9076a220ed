package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDecoCrateBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block entity of the can crate; it keeps no state.
 */
public class TileEntityCanCrate extends TileEntityLoadedBase {

	public TileEntityCanCrate(BlockPos pos, BlockState state) {
		super(ModDecoCrateBlockEntities.CRATE_CAN.get(), pos, state);
	}
}
