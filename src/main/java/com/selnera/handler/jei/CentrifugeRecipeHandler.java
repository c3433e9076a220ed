/*
 * Shows centrifuge recipes: one slot for the input and one slot per output that is not empty.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.CentrifugeRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Centrifuge: one input into up to four outputs. */
public class CentrifugeRecipeHandler extends JEIUniversalHandler<CentrifugeRecipes.CentrifugeRecipe> {

    public CentrifugeRecipeHandler(ViewerType<CentrifugeRecipes.CentrifugeRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(CentrifugeRecipes.CentrifugeRecipe recipe) {
        // Every stack the input accepts goes into a single slot.
        return List.of(recipe.input.getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(CentrifugeRecipes.CentrifugeRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        // Empty outputs are dropped, so outputs of a, empty, b, empty make two slots, a then b.
        for (ItemStack output : recipe.outputs) if (!output.isEmpty()) outputs.add(List.of(output));
        return outputs;
    }
}
