/*
 * Sets the small mold size to 0 and maps its fill to a melt surface between 0.125 and 0.375
 * blocks.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The small casting mold: a half-height block taking the small molds (ingots, plates, parts). */
public class TileEntityFoundryMold extends TileEntityFoundryCastingBase {

	public TileEntityFoundryMold(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FOUNDRY_MOLD.get(), pos, state);
	}

	@Override public int getMoldSize() { return 0; }
	@Override public double moldHeight() { return 0.13; }
	@Override public double outHeight() { return 0.125; }

	@Override
	public double getMeltLevel() {
		int capacity = getCapacity();
		// Computed in double: half full gives 0.125 + 0.125 = 0.25; with no mold, capacity is 0
		// and the floor level is used.
		return 0.125 + (capacity <= 0 ? 0 : 0.25 * amount / capacity);
	}
}
