// Stand-in for Minecraft: net.minecraft.world.inventory.CraftingContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world.inventory;

public class CraftingContainer {}
