package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A pancake. Its effects are its treatment. */
public class ItemPancake extends ItemConsumable {

    public ItemPancake(Properties properties) {
        super(properties);
    }
}
