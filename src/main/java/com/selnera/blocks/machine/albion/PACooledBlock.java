/*
 * Abstract base for ticking particle-accelerator multiblock core blocks; it adds
 * TickingEntityBlock to the multiblock core and returns 1 from cellSound unless a subclass
 * overrides it.
 */
package com.selnera.blocks.machine.albion;

import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * PACooledBlock
 *
 * Base for the ticking particle-accelerator cell blocks.
 */
public abstract class PACooledBlock extends MultiblockCoreBlock
        implements TickingEntityBlock {

    protected PACooledBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int cellSound() {
        return 1;
    }
}
