package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Custom machine tank part: a see-through structure block. */
public class BlockCMGlass extends CompatBlock {
    public BlockCMGlass(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
