// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.IngredientType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.crafting;

public class IngredientType<T> {}
