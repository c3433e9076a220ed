package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** The euphemium apple. Its effects are its treatment. */
public class ItemAppleEuphemium extends ItemConsumable {

    public ItemAppleEuphemium(Properties properties) {
        super(properties);
    }
}
