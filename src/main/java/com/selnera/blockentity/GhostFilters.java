package com.selnera.blockentity;

import net.minecraft.world.item.ItemStack;

/**
 A machine with filter slots that hold a ghost copy of a stack: setting one
 takes no item from the player.
 */
public interface GhostFilters {

    /** Sets a copy of {@code stack} as the filter of {@code slot}; an empty stack clears it. */
    void putFilter(int slot, ItemStack stack);
}
