/*
 * Makes an oil deposit sink one block. On a server-side neighbour change, when the block directly
 * below is an empty oil ore, the two swap places.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModBlocks;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockOilDeposit extends CompatBlock {
	public BlockOilDeposit(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
		if (!level.isClientSide() && level.getBlockState(pos.below()).getBlock() == ModBlocks.ore_oil_empty.get()) {
			level.setBlockAndUpdate(pos, ModBlocks.ore_oil_empty.get().defaultBlockState());
			// This position is emptied before the deposit is placed below, so there are never two
			// deposits at once; both writes notify neighbours and clients.
			level.setBlockAndUpdate(pos.below(), defaultBlockState());
		}
	}
}
