package com.selnera.blocks.network;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The express belt: items ride three times as fast. */
public class BlockConveyorExpress extends BlockConveyor {

    public BlockConveyorExpress(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected double speedMultiplier() {
        return 3.0;
    }
}
