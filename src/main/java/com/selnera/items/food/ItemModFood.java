package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A plain food of the mod; what it does beyond feeding is its treatment. Its effects are its treatment. */
public class ItemModFood extends ItemConsumable {

    public ItemModFood(Properties properties) {
        super(properties);
    }
}
