package com.selnera.tileentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks barbed wire and spikes for their block entity renderer, which draws their OBJ model; it
 * keeps no state.
 */
public class TileEntitySecurityObj extends TileEntityLoadedBase {

	public TileEntitySecurityObj(BlockPos pos, BlockState state) {
		super(ModSecurityBlockEntities.SECURITY_OBJ.get(), pos, state);
	}
}
