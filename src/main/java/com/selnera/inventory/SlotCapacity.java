package com.selnera.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Per-slot capacity for a given stack. */
public interface SlotCapacity {
    int slotCapacity(int slot, ItemStack template);

    /* Free room in the slot; containers without a per-slot capacity report Integer.MAX_VALUE (unlimited). */
    static int room(Container capacity, int slot, ItemStack addition) {
        // Never negative: an overfull slot reports 0, e.g. capacity 16 with 20 present gives 0.
        return capacity instanceof SlotCapacity extended
                ? Math.max(0, extended.slotCapacity(slot, addition) - capacity.getItem(slot).getCount())
                : Integer.MAX_VALUE;
    }
}
