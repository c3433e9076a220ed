package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A soup or stew; eating it leaves the bowl. Its effects are its treatment. */
public class ItemBowlFood extends ItemConsumable {

    public ItemBowlFood(Properties properties) {
        super(properties);
    }
}
