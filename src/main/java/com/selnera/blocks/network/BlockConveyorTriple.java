package com.selnera.blocks.network;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A belt with three lanes side by side. */
public class BlockConveyorTriple extends BlockConveyor {

    public BlockConveyorTriple(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected double[] lanes() {
        return new double[] {0.1875, 0.5, 0.8125};
    }
}
