package com.selnera.tileentity.deco;

import com.selnera.blocks.generic.BlockBobble;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Trinket whose variant is stored as an ordinal into the bobblehead figure list.
 */
public class TileEntityBobble extends TileEntityTrinket {

	public TileEntityBobble(final BlockPos pos, final BlockState state) {
		super(ModDecoCrateBlockEntities.BOBBLE.get(), pos, state);
	}

	@Override
	protected Enum<?>[] typeValues() {
		return BlockBobble.BobbleType.VALUES;
	}

	public BlockBobble.BobbleType type() {
		return BlockBobble.BobbleType.of(typeOrdinal());
	}
}
