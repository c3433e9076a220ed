// Stand-in for NeoForge: net.neoforged.neoforge.common.crafting.ICustomIngredient, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.crafting;

public interface ICustomIngredient {}
