package com.selnera.blocks.machine.pile;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A plain block of graphite, the material the pile's drilled blocks are made from. */
public class BlockGraphite extends CompatBlock {

    public BlockGraphite(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
