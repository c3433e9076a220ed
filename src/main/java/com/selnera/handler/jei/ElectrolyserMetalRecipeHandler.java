/*
 * Supplies Electrolyser metal recipes to JEIUniversalHandler as slot lists. The input side always
 * has two slots: the recipe's metal alternatives and a fixed 100 units of nitric acid as a fluid
 * icon. The output side has a scrap stack for each non-null material output, followed by one slot
 * per copied byproduct.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipes;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Electrolyser (Metal): a metal input plus 100 units of nitric acid into scrap outputs and byproducts. */
public final class ElectrolyserMetalRecipeHandler extends JEIUniversalHandler<ElectrolyserMetalRecipes.ElectrolysisMetalRecipe> {

    public ElectrolyserMetalRecipeHandler(ViewerType<ElectrolyserMetalRecipes.ElectrolysisMetalRecipe> type, Component title, ItemStack machine) {
        super(type, title, machine);
    }

    public static List<ElectrolyserMetalRecipes.ElectrolysisMetalRecipe> buildRecipes() {
        ElectrolyserMetalRecipes.register();
        // Registration runs first so RECIPES is filled before it is copied into a new list.
        return new ArrayList<>(ElectrolyserMetalRecipes.RECIPES);
    }

    @Override
    protected List<List<ItemStack>> inputs(ElectrolyserMetalRecipes.ElectrolysisMetalRecipe recipe) {
        return List.of(
                recipe.input.getDisplayStacks(),
                List.of(ItemFluidIcon.make(new FluidStack(Fluids.NITRIC_ACID, 100)))
        );
    }

    @Override
    protected List<List<ItemStack>> outputs(ElectrolyserMetalRecipes.ElectrolysisMetalRecipe recipe) {
        List<List<ItemStack>> outputs = new ArrayList<>();
        // A null output gives no slot, so a recipe with only output2 shows that output first.
        if(recipe.output1 != null) outputs.add(List.of(ItemScraps.create(recipe.output1, true)));
        if(recipe.output2 != null) outputs.add(List.of(ItemScraps.create(recipe.output2, true)));
        for(ItemStack stack : recipe.byproduct) {
            outputs.add(List.of(stack.copy()));
        }
        return outputs;
    }
}
