package com.selnera.blocks.multiblock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A cell block of its own kind that a multiblock core places; it forwards everything to its core. */
public class MultiblockCellBlock extends BlockMultiblockCell {

    public MultiblockCellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
