package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A plain food of the mod; whatever it does beyond feeding is its treatment. */
public class ItemLemon extends ItemConsumable {

    public ItemLemon(Properties properties, String name) {
        super(properties, name);
    }
}
