/*
 * Spike block variant that passes false as SpikeBlock's second constructor argument.
 */
package com.selnera.blocks.generic;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StalagmiteBlock extends SpikeBlock {
    public StalagmiteBlock(BlockBehaviour.Properties props) {
        super(props, false);
    }
}
