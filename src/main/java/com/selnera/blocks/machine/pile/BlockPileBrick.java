package com.selnera.blocks.machine.pile;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Pile brick: the shielding wall around a pile. */
public class BlockPileBrick extends CompatBlock {

    public BlockPileBrick(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
