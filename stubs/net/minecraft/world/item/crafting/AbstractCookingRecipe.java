// Stand-in for Minecraft: net.minecraft.world.item.crafting.AbstractCookingRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class AbstractCookingRecipe {}
