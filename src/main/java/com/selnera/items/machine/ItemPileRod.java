package com.selnera.items.machine;

import com.selnera.items.special.ItemCustomLore;

/** A Chicago Pile rod; its lore tells what it does in the pile. */
public class ItemPileRod extends ItemCustomLore {

    public ItemPileRod(Properties properties) {
        super(properties);
    }
}
