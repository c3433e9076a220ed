/*
 * Shows combination recipes through the universal viewer handler. `buildRecipes` hands over the
 * recipe list unchanged. `inputs` shows one slot of the input's display stacks, and `outputs`
 * builds up to two output slots.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.CombinationRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Combination display; one recipe record can expose both item and fluid output. */
public class CombinationRecipeHandler extends JEIUniversalHandler<CombinationRecipes.CombinationRecipe> {

	public CombinationRecipeHandler(ViewerType<CombinationRecipes.CombinationRecipe> recipeViewer, Component title, ItemStack machine) {
		super(recipeViewer, title, machine);
	}

	public static List<CombinationRecipes.CombinationRecipe> buildRecipes() {
		return CombinationRecipes.getRecipes();
	}

	@Override
	protected List<List<ItemStack>> inputs(CombinationRecipes.CombinationRecipe recipe) {
		// A single input slot whose alternatives are the stacks the input matcher offers for
		// display.
		return List.of(recipe.input().getDisplayStacks());
	}

	@Override
	protected List<List<ItemStack>> outputs(CombinationRecipes.CombinationRecipe recipe) {
		List<List<ItemStack>> output = new ArrayList<>();
		// The item slot comes first and holds a copy of the recipe's stack; a recipe with both
		// outputs yields two slots, and one with neither yields an empty list.
		if (recipe.itemOutput() != null) output.add(List.of(recipe.itemOutput().copy()));
		if (recipe.fluidOutput() != null) output.add(List.of(ItemFluidIcon.make(recipe.fluidOutput())));
		return output;
	}
}
