package com.selnera.util;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * A contiguous range of inventory slots. Insertion walks the range from {@link #first()} in slot order, merging into
 * slots of an equal item and filling empty slots as it meets them.
 *
 * @param first first slot, inclusive
 * @param last last slot, inclusive
 */
public record InventoryRange(int first, int last) {

    /** Places up to {@code count} items of {@code like} into the range, in slot order.
     * {@code simulate} only counts; otherwise slots are mutated in place. Returns the amount placed (capped). */
    public int place(List<ItemStack> slots, ItemStack like, int count, boolean simulate) {
        int max = like.getMaxStackSize();
        int placed = 0;
        for (int i = first; i <= last && placed < count; i++) {
            ItemStack slot = slots.get(i);
            boolean empty = slot.isEmpty();
            if (empty || ItemStack.isSameItemSameComponents(slot, like)) {
                // Headroom is measured against the max stack size of the item being placed. An
                // empty slot gives the full max, so count 70 with max 64 puts 64 in the first
                // empty slot and 6 in the next.
                int moved = Math.min(count - placed, max - slot.getCount());
                if (!simulate) {
                    // Empty slots take a copy of the item, so the caller's stack is never put into
                    // the list itself.
                    if (empty) slots.set(i, like.copyWithCount(moved));
                    else slot.grow(moved);
                }
                placed += moved;
            }
        }
        return placed;
    }

    /** All-or-nothing variant: places the whole stack only when it fits entirely; {@code false} leaves the slots
     * untouched. */
    public boolean insertWhole(List<ItemStack> slots, ItemStack stack) {
        int count = stack.getCount();
        // A simulated pass runs first, so a stack that does not fit leaves every slot unchanged.
        if (place(slots, stack, count, true) < count) return false;
        place(slots, stack, count, false);
        return true;
    }
}
