package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks a decorative block drawn from an OBJ model by its block entity renderer; it keeps no state.
 */
public class TileEntityDeco extends TileEntityLoadedBase {

	public TileEntityDeco(BlockPos pos, BlockState state) {
		super(ModBlockEntities.DECO.get(), pos, state);
	}
}
