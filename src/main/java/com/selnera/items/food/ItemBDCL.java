package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** BDCL, a cleaning agent not meant to be drunk. Its effects are its treatment. */
public class ItemBDCL extends ItemConsumable {

    public ItemBDCL(Properties properties) {
        super(properties);
    }
}
