// Stand-in for Minecraft: net.minecraft.world.level.levelgen.Heightmap, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static class Types {}
}
