package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A canteen; drinking from it wears its durability. Its effects are its treatment. */
public class ItemCanteen extends ItemConsumable {

    public ItemCanteen(Properties properties) {
        super(properties);
    }
}
