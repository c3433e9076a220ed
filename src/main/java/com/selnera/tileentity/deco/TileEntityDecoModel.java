package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDecoBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks a decorative model block (spotlights, poles, appliances) for its block entity renderer; it keeps no state and never ticks.
 */
public class TileEntityDecoModel extends TileEntityLoadedBase {

	public TileEntityDecoModel(BlockPos pos, BlockState state) {
		super(ModDecoBlockEntities.DECO_MODEL.get(), pos, state);
	}
}
