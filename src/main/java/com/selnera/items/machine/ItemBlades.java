package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** Shredder blades; they wear with use, as far as their durability goes. */
public class ItemBlades extends Item {

    public ItemBlades(Properties properties) {
        super(properties);
    }
}
