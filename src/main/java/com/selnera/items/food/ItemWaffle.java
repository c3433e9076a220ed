package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** The bomb waffle. Its effects are its treatment. */
public class ItemWaffle extends ItemConsumable {

    public ItemWaffle(Properties properties) {
        super(properties);
    }
}
