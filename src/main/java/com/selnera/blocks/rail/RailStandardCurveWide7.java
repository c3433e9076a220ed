package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A wide quarter turn of standard-gauge track on a seven-block square. */
public class RailStandardCurveWide7 extends RailStandardCurveBase {

    public RailStandardCurveWide7(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 6, 0, 6, 0};
    }
}
