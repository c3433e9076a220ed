package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** Mucho mango. Its effects are its treatment. */
public class ItemMuchoMango extends ItemConsumable {

    public ItemMuchoMango(Properties properties) {
        super(properties);
    }
}
