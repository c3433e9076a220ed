package com.selnera.items.special;

import com.selnera.items.ModDataComponents;

import dev.golem.core.data.GolemComponent;

/**
 * An unstable item: some time after it comes to be, it goes off with the given radius. The stack
 * keeps the game time it goes off at in {@link #TIMER}; the unstable fuses watch over it.
 */
public class ItemUnstable extends ItemCustomLore {

    /** The game time a stack goes off at. */
    public static final GolemComponent<Long> TIMER = ModDataComponents.UNSTABLE_AT;

    public final int radius;
    /** Ticks from a stack's coming to be until it goes off. */
    public final int timer;

    public ItemUnstable(Properties properties, int radius, int timer) {
        super(properties);
        this.radius = radius;
        this.timer = timer;
    }
}
