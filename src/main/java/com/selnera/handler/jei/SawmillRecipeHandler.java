/*
 * Hands the sawmill recipe list to the viewer and maps each recipe to one input slot and one or
 * two output slots. The viewer type, title and single machine stack come from the caller.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.SawmillRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Sawmill recipes: any {@link com.selnera.inventory.recipes.SawmillRecipes.SawmillRecipe}, one item input.
 * The secondary output is shown when set ({@link ItemStack#EMPTY} ⇒ hidden).
 */
public class SawmillRecipeHandler extends JEIUniversalHandler<SawmillRecipes.SawmillRecipe> {

    public SawmillRecipeHandler(ViewerType<SawmillRecipes.SawmillRecipe> type, Component title, ItemStack machine) {
        super(type, title, machine);
    }

    public static List<SawmillRecipes.SawmillRecipe> buildRecipes() {
        // This method makes no copy; the list passes straight through from getRecipes.
        return SawmillRecipes.getRecipes();
    }

    @Override
    protected List<List<ItemStack>> inputs(SawmillRecipes.SawmillRecipe recipe) {
        return List.of(recipe.input().getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(SawmillRecipes.SawmillRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        // The primary output is added without an emptiness check, so it always takes the first
        // output slot.
        outputs.add(List.of(recipe.output()));
        if (!recipe.secondary().isEmpty()) outputs.add(List.of(recipe.secondary()));
        return outputs;
    }
}
