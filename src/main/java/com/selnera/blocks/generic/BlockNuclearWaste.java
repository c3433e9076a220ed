package com.selnera.blocks.generic;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A block of nuclear waste: it gives off into its chunk the radiation its item carries. */
public class BlockNuclearWaste extends BlockHazard {

    public BlockNuclearWaste(BlockBehaviour.Properties properties) {
        super(properties, DisplayEffect.RADFOG);
    }
}
