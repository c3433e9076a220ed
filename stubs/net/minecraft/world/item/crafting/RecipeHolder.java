// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeHolder, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class RecipeHolder<T> {}
