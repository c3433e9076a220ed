/*
 * Reports whether an item can go into any PUREX recipe, loading the generic recipe rows first.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import net.minecraft.world.item.ItemStack;

public final class PUREXRecipes extends DataGenericRecipes<GenericRecipe> {
    public static final PUREXRecipes INSTANCE = new PUREXRecipes();
    private PUREXRecipes() { super("hbm", "purex"); }
    public static void declare() { }

    public boolean matchesInput(ItemStack stack) {
        registerRecipes();
        // Only each recipe's first input item is checked, and rows with no input items never
        // match.
        return recipeOrderedList.stream().anyMatch(r -> r.inputItem != null && r.inputItem.length > 0 && r.inputItem[0].matchesRecipe(stack, true));
    }
}
