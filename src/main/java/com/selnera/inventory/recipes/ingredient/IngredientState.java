package com.selnera.inventory.recipes.ingredient;

import net.minecraft.advancements.predicates.DataComponentMatchers;
import net.minecraft.world.item.ItemStack;

public interface IngredientState {
    boolean acceptsState(ItemStack input);

    /**
     * Whether this ingredient accepts the state of {@code input}, or the
     * {@code additional} component condition accepts it.
     */
    default boolean acceptsState(ItemStack input, DataComponentMatchers additional) {
        // The additional condition alone is enough to accept, even when this ingredient's own
        // state check fails.
        return acceptsState(input) || RecipeInputState.accepts(additional, input);
    }
}
