/*
 * A falling block whose dust particles, shown while it hangs unsupported, take the colour this
 * block state shows on maps at its position.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockHazardFalling extends FallingBlock {
    public BlockHazardFalling(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // The map colour's packed RGB value serves directly as the dust tint.
        return state.getMapColor(level, pos).col;
    }

}
