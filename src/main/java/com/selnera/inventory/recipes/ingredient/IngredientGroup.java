package com.selnera.inventory.recipes.ingredient;

import com.selnera.inventory.RecipesCommon.AStack;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Decides whether a set of {@link CountIngredient}s (a recipe's input group)
 * is satisfied by the items it is given: every non-empty item must claim a
 * distinct ingredient, and every ingredient must be claimed.
 */
public final class IngredientGroup {

    private IngredientGroup() {}

    /**
     * Whether the non-empty {@code items} claim every ingredient in
     * {@code group} one-to-one. Items are assigned greedily: each item claims
     * the first still-free ingredient that accepts it.
     */
    public static boolean matches(CountIngredient[] group, ItemStack... items) {
        // Each non-empty item needs its own ingredient, so fewer items than ingredients can never
        // match.
        if (group.length > items.length) return false;
        // Bit i set means group[i] is claimed; a long limits this scheme to 64 ingredients.
        long taken = 0L;
        for (ItemStack item : items) {
            if (item.isEmpty()) continue;
            long next = claim(group, taken, item);
            // An item no free ingredient accepts fails the whole match, so extra items are not
            // allowed.
            if (next == taken) return false;
            taken = next;
        }
        // Every ingredient must end up claimed, e.g. 3 ingredients need 3 set bits.
        return Long.bitCount(taken) == group.length;
    }

    /**
     * Variant that reads the offered items out of the given {@code inv} slots
     * instead of a varargs array. Semantics match the varargs overload.
     */
    public static boolean matches(CountIngredient[] group, Container inv, int[] slots) {
        // Counts slots rather than non-empty items, so empty slots still count toward this early
        // check.
        if (group.length > slots.length) return false;
        long taken = 0L;
        for (int slot : slots) {
            ItemStack item = inv.getItem(slot);
            if (item.isEmpty()) continue;
            long next = claim(group, taken, item);
            if (next == taken) return false;
            taken = next;
        }
        return Long.bitCount(taken) == group.length;
    }

    /**
     * Single-stack variant: an empty {@code stack} matches only an empty group;
     * otherwise the group must hold exactly one ingredient that accepts it.
     */
    public static boolean matches(CountIngredient[] group, ItemStack stack) {
        // Counts are not compared here; only CountIngredient.test decides.
        if (stack.isEmpty()) return group.length == 0;
        return group.length == 1 && group[0].test(stack);
    }

    /** Marks the first un-taken ingredient that accepts {@code item}, or no-op. */
    private static long claim(CountIngredient[] group, long taken, ItemStack item) {
        // Greedy first fit with no backtracking: if an earlier item takes an ingredient a later
        // item needed, the match fails even when another assignment would work.
        for (int i = 0; i < group.length; i++) {
            long bit = 1L << i;
            if ((taken & bit) == 0L && group[i].test(item)) return taken | bit;
        }
        return taken;
    }

    /**
     * The same one-to-one match for a recipe's {@link AStack} inputs read from {@code inv}'s
     * {@code slots}: each stack must hold at least the input's size.
     */
    public static boolean matches(AStack[] group, Container inv, int[] slots) {
        if (group.length > slots.length) return false;
        long taken = 0L;
        for (int slot : slots) {
            ItemStack item = inv.getItem(slot);
            if (item.isEmpty()) continue;
            long next = taken;
            for (int i = 0; i < group.length; i++) {
                long bit = 1L << i;
                if ((taken & bit) == 0L && group[i].matchesRecipe(item, false)) {
                    next = taken | bit;
                    break;
                }
            }
            if (next == taken) return false;
            taken = next;
        }
        return Long.bitCount(taken) == group.length;
    }
}
