// Stand-in for Minecraft: net.minecraft.world.item.crafting.Ingredient, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class Ingredient {}
