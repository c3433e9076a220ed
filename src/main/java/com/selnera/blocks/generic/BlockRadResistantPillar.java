package com.selnera.blocks.generic;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A radiation-shielding pillar (the concrete pillar), oriented along the axis it was placed on. */
public class BlockRadResistantPillar extends RotatedPillarBlock {

    public BlockRadResistantPillar(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
