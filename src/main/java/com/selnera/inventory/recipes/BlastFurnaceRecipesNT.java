/*
 * Blast-furnace recipes are loaded from the "hbm"/"blast_furnace" data. getRecipe returns the
 * first two-input recipe whose inputs match the two slots in either order, or null.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import net.minecraft.world.item.ItemStack;

/**
 * Blast-furnace recipes.
 */
public final class BlastFurnaceRecipesNT extends DataGenericRecipes<GenericRecipe> {

    public static final BlastFurnaceRecipesNT INSTANCE = new BlastFurnaceRecipesNT();

    private BlastFurnaceRecipesNT() {
        super("hbm", "blast_furnace");
    }

    public static void declare() {
    }

    public GenericRecipe getRecipe(ItemStack slot0, ItemStack slot1) {
        // This runs before every scan, so recipeOrderedList is read only after registration.
        registerRecipes();

        for (GenericRecipe iRecipeEntry : recipeOrderedList) {
            // Only recipes with exactly two item inputs can match. Recipes with any other input
            // count are skipped.
            if (iRecipeEntry.inputItem != null && iRecipeEntry.inputItem.length == 2) {
                if (iRecipeEntry.inputItem[0].matchesRecipe(slot0, false)
                        && iRecipeEntry.inputItem[1].matchesRecipe(slot1, false)) {
                    return iRecipeEntry;
                }
                // The swapped check makes slot order irrelevant. An input in the first slot can
                // match the recipe's second item.
                if (iRecipeEntry.inputItem[1].matchesRecipe(slot0, false)
                        && iRecipeEntry.inputItem[0].matchesRecipe(slot1, false)) {
                    return iRecipeEntry;
                }
            }
        }
        return null;
    }
}
