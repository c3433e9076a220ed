/*
 * Declares the fluid breeder recipes as a generic recipe set named "fluid_breeder" in the "hbm"
 * namespace; DataGenericRecipes does all the loading and storing.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

/** The fusion breeder's fluid recipes. */
public final class FluidBreederRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final FluidBreederRecipes INSTANCE = new FluidBreederRecipes();

    private FluidBreederRecipes() {
        super("hbm", "fluid_breeder");
    }

    public static void declare() {}
}
