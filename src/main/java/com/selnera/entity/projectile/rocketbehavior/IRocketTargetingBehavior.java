package com.selnera.entity.projectile.rocketbehavior;

import com.selnera.entity.projectile.ArtilleryRocketEntity;

import net.minecraft.world.entity.Entity;

/**
 * Returns nothing, so an implementation applies the new position itself rather than handing it
 * back to its caller.
 */
public interface IRocketTargetingBehavior {
    /**
     * Compute a new "random" position based on the projectile's current position,
     * and artillery target. The range of the new random position from both positions is determined
     * by the implementation.
     * @param rocket The rocket projectile.
     * @param groundTarget The ground position target.
     */
    void recalculateTargetPosition(ArtilleryRocketEntity rocket, Entity groundTarget);
}
