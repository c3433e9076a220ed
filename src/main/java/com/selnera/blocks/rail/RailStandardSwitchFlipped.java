package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The mirrored standard-gauge switch, branching off to the left. */
public class RailStandardSwitchFlipped extends RailStandardSwitch {

    public RailStandardSwitchFlipped(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
