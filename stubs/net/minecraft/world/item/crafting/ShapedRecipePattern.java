// Stand-in for Minecraft: net.minecraft.world.item.crafting.ShapedRecipePattern, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class ShapedRecipePattern {
    public static class Data {}
}
