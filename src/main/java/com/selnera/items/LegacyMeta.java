package com.selnera.items;

import net.minecraft.world.item.ItemStack;

/**
 * An item that stands for a legacy metadata value reports it here; {@link #of} reads it from a
 * stack, or 0 for an empty stack or any other item.
 */
public interface LegacyMeta {
    int legacyMeta();

    static int of(ItemStack stack) {
        // A LegacyMeta item inside an empty stack still reads as 0.
        return !stack.isEmpty() && stack.getItem() instanceof LegacyMeta meta ? meta.legacyMeta() : 0;
    }
}
