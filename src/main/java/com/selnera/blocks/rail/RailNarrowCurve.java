package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A quarter turn of narrow-gauge track on a five-block square. */
public class RailNarrowCurve extends BlockRailNTM {

    public RailNarrowCurve(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 4, 0, 4, 0};
    }
}
