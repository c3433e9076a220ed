// Stand-in for REI: me.shedaniel.rei.api.common.entry.comparison.EntryComparator, which no registry serves. Only what the mod calls.
package me.shedaniel.rei.api.common.entry.comparison;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** Hashes entries so that equal hashes mean the same entry under the context. */
@FunctionalInterface
public interface EntryComparator<T> {
    long hash(ComparisonContext context, T value);

    /** Hashes a stack by all its item components. */
    static EntryComparator<ItemStack> itemComponents() {
        return (context, stack) -> Objects.hashCode(stack.getComponentsPatch());
    }
}
