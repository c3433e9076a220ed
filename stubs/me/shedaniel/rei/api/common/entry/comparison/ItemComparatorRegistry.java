// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.ItemComparatorRegistry, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry.comparison;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Keeps one comparator per item; items without one compare by item alone. */
public class ItemComparatorRegistry {
    private final Map<Item, EntryComparator<ItemStack>> comparators = new HashMap<>();

    public void register(EntryComparator<ItemStack> comparator, Item... items) {
        for (Item item : items) comparators.put(item, comparator);
    }

    /** The hash of the stack under its item's comparator, 0 for an item without one. */
    public long hash(ComparisonContext context, ItemStack stack) {
        EntryComparator<ItemStack> comparator = comparators.get(stack.getItem());
        return comparator == null ? 0 : comparator.hash(context, stack);
    }
}
