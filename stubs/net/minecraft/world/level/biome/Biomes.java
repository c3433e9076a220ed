// Stand-in for Minecraft: net.minecraft.world.level.biome.Biomes, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.biome;

public class Biomes {}
