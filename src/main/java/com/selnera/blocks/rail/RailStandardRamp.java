package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Standard-gauge track climbing one block over its five-block length. */
public class RailStandardRamp extends BlockRailNTM {

    public RailStandardRamp(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {0, 0, 2, 2, 1, 1};
    }
}
