package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** A force field upgrade: it widens the field's radius or raises its health. */
public class ItemForceFieldUpgrade extends Item {

    /** True for a radius upgrade, false for a health upgrade. */
    public final boolean radius;

    public ItemForceFieldUpgrade(boolean radius, Properties properties) {
        super(properties);
        this.radius = radius;
    }
}
