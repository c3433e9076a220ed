package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A quarter turn of standard-gauge track on a five-block square. */
public class RailStandardCurveBase extends BlockRailNTM {

    public RailStandardCurveBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 4, 0, 4, 0};
    }
}
