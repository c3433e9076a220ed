package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.TableCodecs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The exposure chamber recipes: a particle shot at an ingredient turns it into the output. As
 * generic rows the particle is the first input, the ingredient the second.
 */
public final class ExposureChamberRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final ExposureChamberRecipes INSTANCE = new ExposureChamberRecipes();

    /** One exposure: the particle, the ingredient it hits and what comes of it. */
    public static final class ExposureChamberRecipe {
        public final RecipesCommon.AStack particle;
        public final RecipesCommon.AStack ingredient;
        public final ItemStack output;

        public ExposureChamberRecipe(RecipesCommon.AStack particle, RecipesCommon.AStack ingredient, ItemStack output) {
            this.particle = particle;
            this.ingredient = ingredient;
            this.output = output;
        }
    }

    private static volatile List<ExposureChamberRecipe> current = List.of();

    /** Every exposure, built from the table on first use. */
    public static final List<ExposureChamberRecipe> recipes = TableCodecs.view(() -> {
        INSTANCE.registerRecipes();
        return current;
    });

    private ExposureChamberRecipes() {
        super("hbm", "exposure_chamber");
    }

    public static void declare() {}

    @Override
    protected void rebuilt() {
        List<ExposureChamberRecipe> next = new ArrayList<>();
        for (GenericRecipe recipe : recipeOrderedList)
            if (recipe.inputItem != null && recipe.inputItem.length >= 2 && recipe.outputItem != null && recipe.outputItem.length >= 1)
                next.add(new ExposureChamberRecipe(recipe.inputItem[0], recipe.inputItem[1], recipe.outputItem[0]));
        current = List.copyOf(next);
    }

    /** The exposure of {@code ingredient} by {@code particle}, or null. */
    public static @Nullable ExposureChamberRecipe getRecipe(ItemStack particle, ItemStack ingredient) {
        for (ExposureChamberRecipe recipe : recipes)
            if (recipe.particle.matchesRecipe(particle, true) && recipe.ingredient.matchesRecipe(ingredient, true)) return recipe;
        return null;
    }
}
