package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;

import net.minecraft.world.item.ItemStack;

/**
 * A depleted reactor fuel plate. It may come out hot, marked like Zirnox waste, and is cooled the
 * same way.
 */
public class ItemDepletedFuel extends ItemZirnoxWaste {

    public ItemDepletedFuel(Properties properties) {
        super(properties);
    }

    /** Whether the stack is still hot. */
    public static boolean isHot(ItemStack stack) {
        return ModDataComponents.wasteHot(stack);
    }
}
