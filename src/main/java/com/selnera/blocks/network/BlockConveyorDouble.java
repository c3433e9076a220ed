package com.selnera.blocks.network;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A belt with two lanes side by side. */
public class BlockConveyorDouble extends BlockConveyor {

    public BlockConveyorDouble(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected double[] lanes() {
        return new double[] {0.25, 0.75};
    }
}
