package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A storage block of a metal that can make up a beacon's base. */
public class BlockBeaconable extends Block {

    public BlockBeaconable(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
