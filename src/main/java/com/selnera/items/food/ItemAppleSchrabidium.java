package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A lead or schrabidium apple of one tier, 0 to 2; its effects are its treatment. */
public class ItemAppleSchrabidium extends ItemConsumable {

    public final boolean lead;
    public final int tier;

    public ItemAppleSchrabidium(Properties properties, boolean lead, int tier) {
        super(properties);
        this.lead = lead;
        this.tier = tier;
    }
}
