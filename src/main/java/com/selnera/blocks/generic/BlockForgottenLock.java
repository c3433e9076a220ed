package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The sealed lock set into forgotten brick walls: unbreakable, and no key opens it. */
public class BlockForgottenLock extends Block {

    public BlockForgottenLock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
