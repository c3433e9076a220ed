package com.selnera.explosion.vanillant;

import net.minecraft.server.level.ServerLevel;

/**
 * Emits the blast's outward presentation - particles and sound - once {@link
 * ComposableExplosion#explode} has finished its destruction pass. A blast chains
 * any number of them.
 */
@FunctionalInterface
public interface BlastEffect {

    /**
     * Called once per effect after entities and blocks are processed; size is the blast radius as
     * given at construction.
     */
    void emit(ComposableExplosion blast, ServerLevel level, double x, double y, double z, float size);
}
