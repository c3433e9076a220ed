package com.selnera.blocks.generic;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A concrete brick bearing a painted marking; it shields like any concrete brick. */
public class BlockWriting extends BlockRadResistant {

    public BlockWriting(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
