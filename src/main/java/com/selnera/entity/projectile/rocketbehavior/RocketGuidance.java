package com.selnera.entity.projectile.rocketbehavior;

import com.selnera.entity.projectile.ArtilleryRocketEntity;

import net.minecraft.world.entity.Entity;

/**
 * How a rocket changes course while it flies: aimed at a target, or nudged sideways and upwards.
 */
public final class RocketGuidance {

    private RocketGuidance() {}

    /**
     * Turns the rocket towards a target entity.
     */
    @FunctionalInterface
    public interface Aim {
        /**
         * Called with the rocket to turn and the entity it should head for.
         */
        void retarget(ArtilleryRocketEntity rocket, Entity target);
    }

    /**
     * Bends the rocket's heading sideways and upwards.
     */
    @FunctionalInterface
    public interface Steer {
        /**
         * side and up are the amounts the heading is bent by.
         */
        void steer(ArtilleryRocketEntity rocket, double side, double up);
    }
}
