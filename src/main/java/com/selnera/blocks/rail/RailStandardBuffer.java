package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The end of a standard-gauge line: track ending in a buffer stop that halts cars short of it. */
public class RailStandardBuffer extends BlockRailNTM {

    public RailStandardBuffer(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 2, 2, 1, 1};
    }
}
