package com.selnera.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** A readable block target that conveyor placement writes its blocks into. */
public interface ConveyorPlacer extends BlockGetter {
    /**
     * Conveyor placement routes its block writes through this call, while reads come from
     * BlockGetter.
     */
    void place(BlockPos pos, BlockState state);
}
