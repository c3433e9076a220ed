// Stand-in for Minecraft: net.minecraft.world.item.crafting.Recipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public class Recipe<T> {
    public static class CommonInfo {}
}
