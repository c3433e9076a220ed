package com.selnera.blocks.machine.pile;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Drilled graphite holding a bred tritium rod, ready to be taken out. */
public class BlockGraphiteBreedingProduct extends BlockGraphiteDrilled {

    public BlockGraphiteBreedingProduct(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
