/*
 * Gravity-affected block, through FallingBlock, whose falling dust uses one constant color.
 */
package com.selnera.blocks.bomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AshDigammaBlock extends FallingBlock {

	public AshDigammaBlock(Properties props) {
		super(props);
	}

	@Override
	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		// Same value for every state, level and position.
		return 0xFF3B3B3B;
	}
}
