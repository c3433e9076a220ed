package com.selnera.inventory.recipes.ingredient;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.world.item.ItemStack;

/**
 * A component predicate that also reports which data component types it
 * claims on a given stack.
 */
public interface ComponentStatePredicate extends DataComponentPredicate {
    /**
     * Whether this predicate takes responsibility for the given component type on the stack, so
     * that type is not checked elsewhere.
     */
    boolean claims(DataComponentType<?> type, ItemStack stack);
}
