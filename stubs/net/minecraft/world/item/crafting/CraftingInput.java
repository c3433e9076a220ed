// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingInput, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class CraftingInput {}
