// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe {
    public static class CraftingBookInfo {}
}
