/*
 * Gives a plain field disturber block with no state properties and no block entity.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Field disturber. */
public class MachineFieldDisturber extends CompatBlock {
    public MachineFieldDisturber(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
