package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Custom machine port: passes items, fluids and power into the machine. */
public class BlockCMPort extends CompatBlock {
    public BlockCMPort(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
