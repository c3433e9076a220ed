package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModPowerGenBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Core of the LPW-2 engine multiblock. Its type is registered without a ticker, so it only marks
 * the structure's core and carries no state of its own.
 */
public class TileEntityMachineLPW2 extends TileEntityLoadedBase {

	public TileEntityMachineLPW2(BlockPos pos, BlockState state) {
		super(ModPowerGenBlockEntities.LPW2.get(), pos, state);
	}
}
