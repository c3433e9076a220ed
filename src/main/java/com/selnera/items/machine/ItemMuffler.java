package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** The muffler upgrade: a machine holding it runs quietly. */
public class ItemMuffler extends Item {

    public ItemMuffler(Properties properties) {
        super(properties);
    }
}
