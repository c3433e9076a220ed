/*
 * Turns item or tag strings into ComponentIngredients and decides whether grid stacks can be
 * paired one-to-one with a list of ingredients, whatever their positions. assign collects the
 * non-empty slots, fails at once on a count mismatch, then place tries ingredients slot by slot
 * with backtracking. A greedy pass is not enough: if slot A fits ingredients 1 and 2 but slot B
 * fits only 1, taking 1 for A must be undone.
 */
package com.selnera.inventory.recipes;

import dev.golem.core.world.ComponentIngredient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Shapeless matching of grid stacks against component ingredients.
 */
final class ShapelessMatch {

    private ShapelessMatch() {
    }

    static ComponentIngredient of(String itemOrTag) {
        return ComponentIngredient.of(itemOrTag);
    }

    static List<ComponentIngredient> of(String... itemsOrTags) {
        List<ComponentIngredient> list = new ArrayList<>(itemsOrTags.length);
        for (String entry : itemsOrTags) list.add(ComponentIngredient.of(entry));
        return list;
    }

    static boolean matches(List<ItemStack> input, List<ComponentIngredient> ingredients) {
        return assign(input, ingredients) != null;
    }

    /**
     * Assigns each non-empty input slot to one ingredient, or returns null if
     * that is impossible. The returned array is slot-indexed.
     */
    static ComponentIngredient[] assign(List<ItemStack> input, List<ComponentIngredient> ingredients) {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < input.size(); slot++) if (!input.get(slot).isEmpty()) slots.add(slot);
        // Every non-empty slot needs its own ingredient and every ingredient must be used, so
        // differing counts fail before any search.
        if (slots.size() != ingredients.size()) return null;
        // Indexed by grid slot, so empty slots stay null in the returned array.
        ComponentIngredient[] used = new ComponentIngredient[input.size()];
        boolean[] taken = new boolean[ingredients.size()];
        return place(input, ingredients, slots, 0, taken, used) ? used : null;
    }

    /** Backtracks over the free ingredients for each remaining slot. */
    private static boolean place(List<ItemStack> input, List<ComponentIngredient> ingredients,
                                 List<Integer> slots, int index, boolean[] taken, ComponentIngredient[] used) {
        // All non-empty slots have an ingredient.
        if (index == slots.size()) return true;
        int slot = slots.get(index);
        for (int i = 0; i < ingredients.size(); i++) {
            if (taken[i] || !ingredients.get(i).test(input.get(slot))) continue;
            taken[i] = true;
            used[slot] = ingredients.get(i);
            if (place(input, ingredients, slots, index + 1, taken, used)) return true;
            // Undoes the choice so later alternatives, and the caller's loop, see this ingredient
            // free again.
            taken[i] = false;
            used[slot] = null;
        }
        return false;
    }
}
