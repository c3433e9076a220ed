/*
 * Contract for light sources: a beam length, and whether a given block state lights a given side.
 */
package com.selnera.blocks.machine;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface ISpotlight {
    public int getBeamLength();

    public boolean lights(BlockState state, Direction side);
}
