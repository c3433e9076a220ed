/*
 * Declares the precision assembler recipes as one shared instance of the generic data-driven
 * loader, using plain generic recipes and no extra fields.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

public final class PrecAssRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final PrecAssRecipes INSTANCE = new PrecAssRecipes();

    private PrecAssRecipes() {
        super("hbm", "precision_assembler");
    }

    public static void declare() {}
}
