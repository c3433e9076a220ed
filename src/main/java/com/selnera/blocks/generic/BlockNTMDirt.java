package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The mod's own dirt: looks like dirt and drops dirt, but grass never spreads onto it. */
public class BlockNTMDirt extends Block {

    public BlockNTMDirt(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
