package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A straight length of standard-gauge track, five blocks long and three wide. */
public class RailStandardStraight extends BlockRailNTM {

    public RailStandardStraight(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 2, 2, 1, 1};
    }
}
