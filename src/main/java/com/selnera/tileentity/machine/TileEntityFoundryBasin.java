/*
 * Sets the basin's mold size to 1 and maps its fill to a melt surface rising from 0.125 to 0.875
 * blocks.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The casting basin: a full block taking the large molds (blocks, billets, heavy parts). */
public class TileEntityFoundryBasin extends TileEntityFoundryCastingBase {

	public TileEntityFoundryBasin(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FOUNDRY_BASIN.get(), pos, state);
	}

	@Override public int getMoldSize() { return 1; }
	@Override public double moldHeight() { return 0.13; }
	@Override public double outHeight() { return 0.125; }

	@Override
	public double getMeltLevel() {
		int capacity = getCapacity();
		// Computed in double: 50 of 100 gives 0.125 + 0.375 = 0.5; with no mold, capacity is 0 and
		// the floor level is used.
		return 0.125 + (capacity <= 0 ? 0 : 0.75 * amount / capacity);
	}
}
