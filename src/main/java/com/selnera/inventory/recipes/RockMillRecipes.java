/*
 * Exposes one instance of a DataGenericRecipes table built from the strings hbm and rock_mill. It
 * adds no behaviour of its own, and declare only forces class initialization.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

/** The rock mill recipes. */
public final class RockMillRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final RockMillRecipes INSTANCE = new RockMillRecipes();

    private RockMillRecipes() {
        super("hbm", "rock_mill");
    }

    public static void declare() {}
}
