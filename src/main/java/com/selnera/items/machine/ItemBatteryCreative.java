package com.selnera.items.machine;

import net.minecraft.world.item.Item;

/**
 * The creative battery: an endless source and sink. Energy transfers accept and supply any amount
 * for it without storing anything, so it keeps no charge of its own.
 */
public class ItemBatteryCreative extends Item {

    public ItemBatteryCreative(Properties properties) {
        super(properties);
    }
}
