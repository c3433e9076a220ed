/*
 * Single-stack item that holds three fixed base values, power as a long and heat and fuel as ints.
 * They are set once in the constructor and read through accessors, and the item builds its own
 * properties instead of taking them.
 */
package com.selnera;

import net.minecraft.world.item.Item;

public final class HbmAmsCoreItem extends Item {
    private final long basePower;
    private final int baseHeat;
    private final int baseFuel;

    public HbmAmsCoreItem(long basePower, int baseHeat, int baseFuel) {
        super(new Properties().stacksTo(1));
        this.basePower = basePower;
        this.baseHeat = baseHeat;
        this.baseFuel = baseFuel;
    }

    public long basePower() {
        return basePower;
    }

    public int baseHeat() {
        return baseHeat;
    }

    public int baseFuel() {
        return baseFuel;
    }
}
