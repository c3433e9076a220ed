/*
 * Holds the chemical plant recipes as the single INSTANCE of a DataGenericRecipes over plain
 * GenericRecipe, built from the two names its constructor passes up.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

/** The chemical plant recipes. */
public final class ChemicalPlantRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final ChemicalPlantRecipes INSTANCE = new ChemicalPlantRecipes();

    private ChemicalPlantRecipes() {
        super("hbm", "chemical_plant");
    }

    public static void declare() {}
}
