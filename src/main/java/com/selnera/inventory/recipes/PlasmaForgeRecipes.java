/*
 * Declares the plasma forge recipes as one shared instance of the generic data-driven recipe
 * loader, adding one optional long field for the ignition temperature.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;

import dev.golem.core.world.RecipeFields;

/** The plasma forge recipes; rows may carry an optional ignition temperature. */
public final class PlasmaForgeRecipes extends DataGenericRecipes<PlasmaForgeRecipe> {

    public static final PlasmaForgeRecipes INSTANCE = new PlasmaForgeRecipes();

    private PlasmaForgeRecipes() {
        // The field is read from "ignition_temp", and "ignitionTemp" is accepted as an alias.
        super("hbm", "plasma_forge", PlasmaForgeRecipe::codec,
            RecipeFields.of()
                .add(RecipeFields.field("ignition_temp", RecipeFields.Kind.LONG).optional()
                    .alias("ignitionTemp")));
    }

    public static void declare() {}
}
