package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A wide quarter turn of standard-gauge track on a nine-block square. */
public class RailStandardCurveWide9 extends RailStandardCurveBase {

    public RailStandardCurveWide9(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 8, 0, 8, 0};
    }
}
