package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataGenericRecipes;

import dev.golem.core.world.RecipeFields;

/** The fusion torus recipes, and the most klystron energy any of them needs. */
public final class FusionRecipes extends DataGenericRecipes<FusionRecipe> {

    public static final FusionRecipes INSTANCE = new FusionRecipes();

    /** The highest ignition energy of all recipes, as of the last build. */
    public long maxInput;

    private FusionRecipes() {
        super("hbm", "fusion", FusionRecipe::codec, RecipeFields.of()
                .add(RecipeFields.field("ignition_temp", RecipeFields.Kind.LONG).optional().alias("ignitionTemp"))
                .add(RecipeFields.field("output_temp", RecipeFields.Kind.LONG).optional().alias("outputTemp")));
    }

    public static void declare() {}

    public long maxInput() {
        registerRecipes();
        return maxInput;
    }

    @Override
    protected void rebuilt() {
        long max = 0;
        for (var recipe : recipeOrderedList) max = Math.max(max, ((FusionRecipe) recipe).ignitionTemp);
        maxInput = max;
    }
}
