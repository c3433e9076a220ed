// Stand-in for Minecraft: net.minecraft.world.item.crafting.ShapedRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class ShapedRecipe {}
