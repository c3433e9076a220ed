/*
 * Spike block variant that passes true as SpikeBlock's second constructor argument.
 */
package com.selnera.blocks.generic;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StalactiteBlock extends SpikeBlock {
    public StalactiteBlock(BlockBehaviour.Properties props) {
        super(props, true);
    }
}
