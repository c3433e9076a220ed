// Stand-in for Minecraft: net.minecraft.world.level.WorldGenLevel, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class WorldGenLevel {}
