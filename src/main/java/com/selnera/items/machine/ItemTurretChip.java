package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** The chip a turret takes to be controlled. */
public class ItemTurretChip extends Item {

    public ItemTurretChip(Properties properties) {
        super(properties);
    }
}
