/*
 * Burning RBMK debris; it only forwards its properties and keeps the ticking BlockEntityRBMKDebris
 * of RBMKDebrisBlock.
 */
package com.selnera.blocks.machine.rbmk;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Burning RBMK debris. */
public class RBMKDebrisBurning extends RBMKDebrisBlock {

    public RBMKDebrisBurning(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
