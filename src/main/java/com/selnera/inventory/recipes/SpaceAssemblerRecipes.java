package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The space assembler's recipe table, loaded from {@code "hbm:space_assembler"} rows. */
public final class SpaceAssemblerRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final SpaceAssemblerRecipes INSTANCE = new SpaceAssemblerRecipes();

    private SpaceAssemblerRecipes() {
        super("hbm", "space_assembler");
    }

    public static void declare() {
    }

    /**
     * Finds the recipe whose single input item matches {@code stack}.
     *
     * @param stack the assembler's input item.
     * @return The matching recipe, or {@code null}.
     */
    @Nullable
    public GenericRecipe getRecipe(ItemStack stack) {
        // Loads the table on first use so a lookup never sees an empty list.
        registerRecipes();
        for (var recipe : recipeOrderedList) {
            // Only single-input recipes are considered; the first match in recipe order wins.
            if (recipe.inputItem != null && recipe.inputItem.length == 1 && recipe.inputItem[0].matchesRecipe(stack, true)) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * Finds a recipe by its name.
     *
     * @param name the recipe name.
     * @return The recipe, or {@code null}.
     */
    @Nullable
    public GenericRecipe byName(String name) {
        // Loads the table first, as in getRecipe.
        registerRecipes();
        return recipeNameMap.get(name);
    }
}
