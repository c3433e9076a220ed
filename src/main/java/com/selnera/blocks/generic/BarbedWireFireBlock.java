/*
 * A barbed wire variant that also sets entities on fire. It runs the parent's sting first and then
 * ignites the stung entity.
 */
package com.selnera.blocks.generic;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BarbedWireFireBlock extends BarbedWireBlock {
    /**
     * The number of seconds passed to igniteForSeconds on each sting.
     */
    private static final int BURN_SECONDS = 1;

    public BarbedWireFireBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected void sting(Level level, Entity entity) {
        super.sting(level, entity);
        entity.igniteForSeconds(BURN_SECONDS);
    }
}
