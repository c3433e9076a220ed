/*
 * Feeds ammo press recipes to the shared JEIUniversalHandler layout. Each recipe becomes one
 * display list per ingredient and a single output list that holds a copy of the result.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.AmmoPressRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class AmmoPressRecipeHandler extends JEIUniversalHandler<AmmoPressRecipes.AmmoPressRecipe> {
    public AmmoPressRecipeHandler(ViewerType<AmmoPressRecipes.AmmoPressRecipe> type, Component title, ItemStack machine) {
        super(type, title, machine);
    }

    @Override
    protected List<List<ItemStack>> inputs(AmmoPressRecipes.AmmoPressRecipe recipe) {
        List<List<ItemStack>> inputs = new ArrayList<>();
        for (RecipesCommon.AStack input : recipe.input) {
            // Null ingredient entries are skipped rather than shown as gaps, so later ingredients
            // move up one place in the returned list.
            if (input != null) {
                inputs.add(input.getDisplayStacks());
            }
        }
        return inputs;
    }

    @Override
    protected List<List<ItemStack>> outputs(AmmoPressRecipes.AmmoPressRecipe recipe) {
        return List.of(List.of(recipe.output.copy()));
    }
}
