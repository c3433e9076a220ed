package com.selnera.blocks;

import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;

/**
 * Declares rail speed and custom minecart pass effects.
 */
public interface MinecartRail {

    /** @return maximum minecart speed on this rail */
    float railMaxSpeed();

    /**
     * Empty by default, so rails only override this when passing carts need an effect.
     */
    default void onMinecartPass(AbstractMinecart cart) {
    }
}
