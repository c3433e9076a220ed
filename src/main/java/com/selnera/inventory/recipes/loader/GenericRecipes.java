package com.selnera.inventory.recipes.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * The recipes of one kind of machine, in order and by internal name. Recipes made in code
 * ({@link #registerGenerated}) stay through every {@link #rebuild}. Every table's recipes that
 * belong to blueprint pools are listed in {@link #blueprintPools}.
 */
public abstract class GenericRecipes {

	/** Every pool name with the recipes of all tables in it. */
	public static final Map<String, List<GenericRecipe>> blueprintPools = Collections.synchronizedMap(new LinkedHashMap<>());

	public final List<GenericRecipe> recipeOrderedList = new ArrayList<>();
	public final Map<String, GenericRecipe> recipeNameMap = new HashMap<>();
	private final List<GenericRecipe> generated = new ArrayList<>();

	/** Every pool with its recipes. */
	public static Map<String, List<GenericRecipe>> pools() {
		return blueprintPools;
	}

	/** Makes sure the recipes are in place; the table kinds build themselves here. */
	public void registerRecipes() {}

	public @Nullable GenericRecipe getRecipe(String name) {
		registerRecipes();
		synchronized (this) {
			return recipeNameMap.get(name);
		}
	}

	/** Adds a recipe made in code; one whose name is taken replaces the other. */
	public synchronized void registerGenerated(GenericRecipe recipe) {
		generated.removeIf(other -> other.name.equals(recipe.name));
		generated.add(recipe);
		put(recipe);
	}

	/** Replaces the recipes with {@code rows}, the generated ones after them. */
	protected synchronized void rebuild(List<GenericRecipe> rows) {
		for (GenericRecipe old : recipeOrderedList) unpool(old);
		recipeOrderedList.clear();
		recipeNameMap.clear();
		for (GenericRecipe recipe : rows) put(recipe);
		for (GenericRecipe recipe : generated) put(recipe);
	}

	private void put(GenericRecipe recipe) {
		GenericRecipe old = recipeNameMap.put(recipe.name, recipe);
		if (old != null) {
			recipeOrderedList.remove(old);
			unpool(old);
		}
		recipeOrderedList.add(recipe);
		if (recipe.blueprintPools != null) synchronized (blueprintPools) {
			for (String pool : recipe.blueprintPools) blueprintPools.computeIfAbsent(pool, p -> new ArrayList<>()).add(recipe);
		}
	}

	private static void unpool(GenericRecipe recipe) {
		if (recipe.blueprintPools == null) return;
		synchronized (blueprintPools) {
			for (String pool : recipe.blueprintPools) {
				List<GenericRecipe> members = blueprintPools.get(pool);
				if (members == null) continue;
				members.remove(recipe);
				if (members.isEmpty()) blueprintPools.remove(pool);
			}
		}
	}
}
