package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Watz pump: the core of a 3x3 pump unit set above or below a Watz reactor. It holds no state; the
 * reactor stack finds it by its position.
 */
public class TileEntityWatzPump extends TileEntityLoadedBase {

	public TileEntityWatzPump(BlockPos pos, BlockState state) {
		super(ModBlockEntities.WATZ_PUMP.get(), pos, state);
	}
}
