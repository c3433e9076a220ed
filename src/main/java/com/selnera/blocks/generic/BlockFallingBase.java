/*
 * A gravity-affected block whose falling-dust particles take their color from the block state's
 * map color at its position.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockFallingBase extends FallingBlock {
    public BlockFallingBase(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // Uses the map color's packed RGB value, so each state's dust matches its map tint.
        return state.getMapColor(level, pos).col;
    }
}
