package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Porous stone, left where a meteor struck; it crumbles away when mined. */
public class BlockPorous extends Block {

    public BlockPorous(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
