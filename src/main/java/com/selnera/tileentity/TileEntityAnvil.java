package com.selnera.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks an anvil for its block entity renderer, which draws the tier's OBJ model; it keeps no
 * state.
 */
public class TileEntityAnvil extends TileEntityLoadedBase {

	public TileEntityAnvil(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ANVIL.get(), pos, state);
	}
}
