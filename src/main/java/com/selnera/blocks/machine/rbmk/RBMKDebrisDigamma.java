/*
 * Digamma RBMK debris; it overrides nothing, so its ticking and block entity are those of
 * RBMKDebrisBlock.
 */
package com.selnera.blocks.machine.rbmk;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Digamma-contaminated RBMK debris. */
public class RBMKDebrisDigamma extends RBMKDebrisBlock {

    public RBMKDebrisDigamma(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
