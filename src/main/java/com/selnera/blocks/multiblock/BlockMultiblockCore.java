package com.selnera.blocks.multiblock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A multiblock core whose footprint is declared in code: {@link #getDimensions()} and
 * {@link #getOffset()} give the box and where the core sits in it.
 */
public abstract class BlockMultiblockCore extends MultiblockCoreBlock {

    protected BlockMultiblockCore(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public abstract int[] getDimensions();

    @Override
    public abstract int getOffset();

    @Override
    public int getHeightOffset() {
        return 0;
    }
}
