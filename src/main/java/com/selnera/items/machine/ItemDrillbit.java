package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/** An excavator drill bit of one {@link DrillBitType}. */
public class ItemDrillbit extends Item {

    public final DrillBitType type;

    public ItemDrillbit(Properties properties, DrillBitType type) {
        super(properties);
        this.type = type;
    }
}
