/*
 * Wraps each pyro oven recipe in an Entry and turns its optional fluid and item on each side into
 * viewer slots, with fluids shown as icon items. A part gets a slot only when it is set, so a
 * recipe can have zero to two inputs and zero to two outputs.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.PyroOvenRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class PyrolysisRecipeHandler extends JEIUniversalHandler<PyrolysisRecipeHandler.Entry> {

    public record Entry(PyroOvenRecipes.PyroOvenRecipe recipe) {
    }

    public PyrolysisRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (PyroOvenRecipes.PyroOvenRecipe rec : PyroOvenRecipes.getAll()) {
            list.add(new Entry(rec));
        }
        return list;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        List<List<ItemStack>> in = new ArrayList<>();
        // The fluid input is added first when present, so the item input's slot index is 0 or 1
        // depending on whether a fluid is set.
        if (recipe.recipe.inputFluid != null) {
            in.add(List.of(ItemFluidIcon.make(recipe.recipe.inputFluid)));
        }
        if (recipe.recipe.inputItem != null) {
            in.add(recipe.recipe.inputItem.getDisplayStacks());
        }
        return in;
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        List<List<ItemStack>> out = new ArrayList<>();
        if (recipe.recipe.outputItem != null) {
            // The output item is copied so the viewer gets its own stack and the recipe's stack
            // stays untouched.
            out.add(List.of(recipe.recipe.outputItem.copy()));
        }
        if (recipe.recipe.outputFluid != null) {
            out.add(List.of(ItemFluidIcon.make(recipe.recipe.outputFluid)));
        }
        return out;
    }
}
