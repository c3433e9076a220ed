package com.selnera.inventory.recipes.loader;

import dev.golem.core.world.RecipeSource;

import java.util.Locale;

/**
 * Loads one {@link DataGenericRecipes} table. Recipes are keyed by an id derived from their internal
 * name.
 */
public abstract class GenericTableSource<T extends GenericRecipe> extends RecipeSource<T> {

	protected GenericTableSource(DataGenericRecipes<T> recipes) {
		super(recipes.table);
	}

	/** Registers a recipe under the id derived from its internal name. */
	public void register(T recipe) {
		// Two recipes whose names differ only before the first dot or in case get the same id.
		register(id(recipe), recipe);
	}

	@Override
	public void register(String id, T recipe) {
		// The order is stamped before the recipe is added, so a recipe is never visible in the
		// table without its order.
		if (ordered()) recipe.order = nextOrder();
		add(id, recipe);
	}

	/** The order stamped on the loaded recipe with the given id. */
	protected final int orderOf(String recipeId) {
		return loaded(recipeId).order;
	}

	/** Whether registered recipes get an order stamped from {@link #nextOrder}. */
	protected boolean ordered() { return true; }

	/** The internal name without everything up to its first dot, lowercased. */
	protected String id(T recipe) {
		String name = recipe.getInternalName();
		int dot = name.indexOf('.');
		// For example "recipe.Steel_Ingot" gives "steel_ingot"; a name with no dot is only
		// lowercased.
		return (dot < 0 ? name : name.substring(dot + 1)).toLowerCase(Locale.ROOT);
	}
}
