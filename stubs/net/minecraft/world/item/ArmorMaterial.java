// Stand-in for Minecraft: net.minecraft.world.item.ArmorMaterial, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class ArmorMaterial {
    public static class Layer {}
}
