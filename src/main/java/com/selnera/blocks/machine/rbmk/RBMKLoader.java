package com.selnera.blocks.machine.rbmk;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** RBMK loader: a peripheral block set against the reactor. */
public class RBMKLoader extends CompatBlock {
    public RBMKLoader(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
