package com.selnera.items.armor;

import net.minecraft.world.item.Item;

/**
 * The Liquidator's mask, part of the {@link Suit#LIQUIDATOR} suit.
 */
public final class LiquidatorMaskItem extends ModArmorItem {
    public LiquidatorMaskItem(Item.Properties props) {
        // Ties this mask to the LIQUIDATOR suit for suit checks.
        super(props, Suit.LIQUIDATOR);
    }
}
