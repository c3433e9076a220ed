package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** The biometry card a turret reads its friend list from. */
public class ItemTurretBiometry extends Item {

    public ItemTurretBiometry(Properties properties) {
        super(properties);
    }
}
