// Stand-in for Minecraft: net.minecraft.world.item.crafting.NormalCraftingRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class NormalCraftingRecipe {}
