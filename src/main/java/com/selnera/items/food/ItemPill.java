package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A pill, taken even when full; its effects are its treatment. */
public class ItemPill extends ItemConsumable {

    public ItemPill(Properties properties, String name) {
        super(properties, name);
    }
}
