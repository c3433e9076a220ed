package com.selnera.inventory.recipes.anvil;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.ingredient.CountIngredient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** A construction as players craft it: its inputs as counted ingredients and its chance outputs. */
public record AnvilConstructionRecipe(String name, List<CountIngredient> input, List<AnvilOutput> outputs, int tierLower, int tierUpper) {

	/** One output, given when its chance rolls. */
	public record AnvilOutput(ItemStack stack, float chance) {}

	/** The same construction as {@link AnvilRecipes} holds it. */
	static AnvilConstructionRecipe of(AnvilRecipes.AnvilConstructionRecipe recipe) {
		List<CountIngredient> input = new ArrayList<>();
		for (RecipesCommon.AStack stack : recipe.input)
			input.add(new CountIngredient(Ingredient.of(stack.getDisplayStacks().stream().map(ItemStack::getItem)), stack.stacksize));
		List<AnvilOutput> outputs = new ArrayList<>();
		for (AnvilRecipes.AnvilOutput out : recipe.output) outputs.add(new AnvilOutput(out.stack, out.chance));
		return new AnvilConstructionRecipe(recipe.id, input, outputs, recipe.tierLower, recipe.tierUpper);
	}

	public boolean isTierValid(int tier) {
		return tier >= tierLower && (tierUpper == -1 || tier <= tierUpper);
	}
}
