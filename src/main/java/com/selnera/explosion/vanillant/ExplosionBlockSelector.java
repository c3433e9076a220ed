package com.selnera.explosion.vanillant;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Chooses which cells an explosion destroys. The returned set is consumed and filtered by the processor. */
@FunctionalInterface
public interface ExplosionBlockSelector {

    /**
     * The set is mutated by the processor, so a selector must return a fresh mutable set.
     */
    Set<BlockPos> select(ComposableExplosion blast, ServerLevel level, double x, double y, double z, float size);
}
