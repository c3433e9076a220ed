package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A flask of infusion. Its effects are its treatment. */
public class ItemFlask extends ItemConsumable {

    public ItemFlask(Properties properties) {
        super(properties);
    }
}
