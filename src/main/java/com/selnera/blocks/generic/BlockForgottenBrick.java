package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** An unbreakable brick of the forgotten ruins; the variant only decides its look. */
public class BlockForgottenBrick extends Block {

    /** The brick variants. */
    public enum Variant {
        DEFAULT, BW, NULLSTONE, HOLE, HOLE_EMPTY, NULLROOM_WOOD, NULLROOM_STONE
    }

    public final Variant variant;

    public BlockForgottenBrick(BlockBehaviour.Properties properties, Variant variant) {
        super(properties);
        this.variant = variant;
    }
}
