package com.selnera.items.special;

import net.minecraft.world.item.Item;

/** Item class for fuel additives. */
public final class FuelAdditiveItem extends Item {
    /**
     * Only forwards the properties to Item; this class adds no behaviour of its own.
     */
    public FuelAdditiveItem(Properties props) {
        super(props);
    }
}
