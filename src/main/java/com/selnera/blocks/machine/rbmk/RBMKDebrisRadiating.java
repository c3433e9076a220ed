/*
 * Radiating RBMK debris; apart from being its own class, it behaves exactly as RBMKDebrisBlock,
 * block entity included.
 */
package com.selnera.blocks.machine.rbmk;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Radiating RBMK debris. */
public class RBMKDebrisRadiating extends RBMKDebrisBlock {

    public RBMKDebrisRadiating(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
