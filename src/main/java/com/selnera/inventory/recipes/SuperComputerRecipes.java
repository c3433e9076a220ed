/*
 * Binds a recipe table to the "hbm" namespace and "supercomputer" name through DataGenericRecipes
 * and exposes one shared INSTANCE; loading and lookup come from the superclass.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

/** The supercomputer recipe table, loaded from {@code "hbm:supercomputer"} rows. */
public final class SuperComputerRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final SuperComputerRecipes INSTANCE = new SuperComputerRecipes();

    private SuperComputerRecipes() {
        super("hbm", "supercomputer");
    }

    public static void declare() {
    }
}
