package com.selnera.blocks.generic;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A radiation-shielding building block: concrete, lead, reinforced brick and the like. */
public class BlockRadResistant extends Block {

    public BlockRadResistant(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
