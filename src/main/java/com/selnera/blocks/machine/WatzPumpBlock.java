package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * WATZ pump multiblock core.
 */
public class WatzPumpBlock extends MultiblockCoreBlock {

    /**
     * Has no behaviour of its own; all handling comes from MultiblockCoreBlock.
     */
    public WatzPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
