/*
 * Looks up an anvil construction by name through AnvilRecipes.constructionById and converts it
 * into the counted-ingredient record. It returns null for an unknown name and builds a new record
 * on every call.
 */
package com.selnera.inventory.recipes.anvil;

import org.jspecify.annotations.Nullable;

/** The constructions of {@link AnvilRecipes#CONSTRUCTION}, by name. */
public final class AnvilConstructionRecipes {

	public static final AnvilConstructionRecipes INSTANCE = new AnvilConstructionRecipes();

	private AnvilConstructionRecipes() {}

	public @Nullable AnvilConstructionRecipe getRecipe(String name) {
		AnvilRecipes.AnvilConstructionRecipe recipe = AnvilRecipes.constructionById(name);
		return recipe == null ? null : AnvilConstructionRecipe.of(recipe);
	}
}
