package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ComposableExplosion;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;

/** Destroys the blocks an explosion selected. */
public interface ExplosionBlockProcessor {

    /**
     * The cells set is the blast's working set; processors may remove cells that turn out to hold
     * nothing.
     */
    void process(ComposableExplosion blast, ServerLevel level, double x, double y, double z, Set<BlockPos> cells);

    /** The vanilla destroy type of the blast. Defaults to decaying drops. */
    default Explosion.BlockInteraction interaction() {
        // Reported to vanilla via getBlockInteraction, so it decides how the base explosion treats
        // drops.
        return Explosion.BlockInteraction.DESTROY_WITH_DECAY;
    }
}
