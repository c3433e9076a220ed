package com.selnera.items.armor;

import net.minecraft.world.item.Item;

/**
 * A battery armor mod.
 */
public class ModBatteryItem extends ArmorModItem {
    /** The battery modifier value. */
    public final double mod;

    public ModBatteryItem(Item.Properties properties, double mod) {
        // Every battery mod uses socket 8 and fits all four armor pieces.
        super(properties, 8, true, true, true, true);
        this.mod = mod;
    }
}
