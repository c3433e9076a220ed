/*
 * Passes the fuel pool's display entries from FuelPoolRecipes straight to JEIUniversalHandler,
 * each shown as a single input slot and a single output slot holding exactly one stack.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.FuelPoolRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Fuel pool: one input stack into one output stack. */
public final class FuelPoolRecipeHandler extends JEIUniversalHandler<FuelPoolRecipes.Entry> {

	public FuelPoolRecipeHandler(ViewerType<FuelPoolRecipes.Entry> type, Component title, ItemStack... machines) {
		super(type, title, machines);
	}

	public static List<FuelPoolRecipes.Entry> buildRecipes() {
		// Entries are used exactly as returned, with no filtering or copying.
		return FuelPoolRecipes.displayRecipes();
	}

	@Override
	protected List<List<ItemStack>> inputs(FuelPoolRecipes.Entry recipe) {
		return List.of(List.of(recipe.input()));
	}

	@Override
	protected List<List<ItemStack>> outputs(FuelPoolRecipes.Entry recipe) {
		return List.of(List.of(recipe.output()));
	}
}
