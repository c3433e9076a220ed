package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Depth rock: stone from deep down that no tool can mine; only explosions break it. */
public class BlockDepth extends Block {

    public BlockDepth(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
