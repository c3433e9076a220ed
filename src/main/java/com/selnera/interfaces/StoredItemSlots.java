package com.selnera.interfaces;

import net.minecraft.world.item.ItemStack;

/**
 * Slot-based item storage contract.
 */
public interface StoredItemSlots {
    /**
     * Valid slot indices are taken to be 0 up to this count, exclusive.
     */
    int storedSlotCount();

    ItemStack storedItem(int slot);

    /** Replaces the contents of {@code slot}, given the {@code expected} current contents. */
    boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement);
}
