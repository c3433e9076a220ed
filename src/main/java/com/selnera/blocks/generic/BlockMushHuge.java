package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The cap or stem of a huge glowing mushroom. */
public class BlockMushHuge extends Block {

    public BlockMushHuge(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
