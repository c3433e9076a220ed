package com.selnera.explosion.vanillant;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hooks into block destruction of a {@link ComposableExplosion}. Both callbacks
 * default to doing nothing.
 */
public interface ExplosionBlockTransform {

    /** Called after {@code pos}, which held {@code prior}, has been hit by the blast. */
    default void afterDestroy(ComposableExplosion blast, BlockState prior, BlockPos pos) {
    }

    /** Called once per hit cell that is air after the whole pass. */
    default void afterPass(ComposableExplosion blast, BlockPos pos) {
    }
}
