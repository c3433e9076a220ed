/*
 * Looks up anvil smithing recipes by internal name, reading the list from
 * AnvilRecipes.getSmithing() on every call.
 */
package com.selnera.inventory.recipes.anvil;

import java.util.List;

import org.jspecify.annotations.Nullable;

/** The smithing recipes of {@link AnvilRecipes#SMITHING}, by internal name. */
public final class AnvilSmithingRecipes {

	public static final AnvilSmithingRecipes INSTANCE = new AnvilSmithingRecipes();

	private AnvilSmithingRecipes() {}

	public List<AnvilSmithingRecipe> recipes() {
		return AnvilRecipes.getSmithing();
	}

	public @Nullable AnvilSmithingRecipe getRecipe(String name) {
		// Scans in list order, so where two recipes share a name the earlier one wins; null where
		// none matches.
		for (AnvilSmithingRecipe recipe : recipes()) if (recipe.getInternalName().equals(name)) return recipe;
		return null;
	}
}
