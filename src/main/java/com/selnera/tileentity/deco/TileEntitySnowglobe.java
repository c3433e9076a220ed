/*
 * Trinket block entity whose stored ordinal selects a snowglobe variant. The base class keeps and
 * saves the ordinal, and this subclass supplies the variant table and turns the ordinal back into
 * a SnowglobeType.
 */
package com.selnera.tileentity.deco;

import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntitySnowglobe extends TileEntityTrinket {

	public TileEntitySnowglobe(final BlockPos pos, final BlockState state) {
		super(ModDecoCrateBlockEntities.SNOWGLOBE.get(), pos, state);
	}

	@Override
	protected Enum<?>[] typeValues() {
		return BlockSnowglobe.SnowglobeType.VALUES;
	}

	public BlockSnowglobe.SnowglobeType type() {
		return BlockSnowglobe.SnowglobeType.of(typeOrdinal());
	}
}
