package com.selnera.explosion.vanillant;

import net.minecraft.world.entity.Entity;

/**
 * Reacts to an entity after it has been harmed by an explosion.
 */
@FunctionalInterface
public interface ExplosionHitListener {

    /**
     * Exposure is the value the entity processor computed for the target.
     */
    void afterHit(ComposableExplosion blast, Entity target, double exposure);
}
