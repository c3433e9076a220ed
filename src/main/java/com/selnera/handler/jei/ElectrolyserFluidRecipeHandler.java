/*
 * Supplies Electrolyser fluid recipes to JEIUniversalHandler as a list of slots, each slot holding
 * its alternative stacks. Fluids appear as ItemFluidIcon stacks, and the input icon carries the
 * recipe's amount.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.ElectrolyserFluidRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Electrolyser (Fluid): splits a fluid into outputs with optional byproducts. */
public final class ElectrolyserFluidRecipeHandler extends JEIUniversalHandler<ElectrolyserFluidRecipes.ElectrolysisRecipe> {

    public ElectrolyserFluidRecipeHandler(ViewerType<ElectrolyserFluidRecipes.ElectrolysisRecipe> type, Component title, ItemStack machine) {
        super(type, title, machine);
    }

    public static List<ElectrolyserFluidRecipes.ElectrolysisRecipe> buildRecipes() {
        // Registering before the values are copied ensures RECIPES is filled, and the new list is
        // detached from the map's values view.
        ElectrolyserFluidRecipes.register();
        return new ArrayList<>(ElectrolyserFluidRecipes.RECIPES.values());
    }

    @Override
    protected List<List<ItemStack>> inputs(ElectrolyserFluidRecipes.ElectrolysisRecipe recipe) {
        return List.of(List.of(ItemFluidIcon.make(new FluidStack(recipe.input, recipe.amount))));
    }

    @Override
    protected List<List<ItemStack>> outputs(ElectrolyserFluidRecipes.ElectrolysisRecipe recipe) {
        // The slot count varies per recipe: outputs whose type is Fluids.NONE are skipped, then
        // one slot per byproduct follows, so two fluids and one byproduct make three slots.
        List<List<ItemStack>> outputs = new ArrayList<>();
        if(recipe.output1.type != Fluids.NONE) {
            outputs.add(List.of(ItemFluidIcon.make(recipe.output1)));
        }
        if(recipe.output2.type != Fluids.NONE) {
            outputs.add(List.of(ItemFluidIcon.make(recipe.output2)));
        }
        for(ItemStack stack : recipe.byproduct) {
            // Copies keep the recipe's own stacks out of the viewer's hands.
            outputs.add(List.of(stack.copy()));
        }
        return outputs;
    }
}
