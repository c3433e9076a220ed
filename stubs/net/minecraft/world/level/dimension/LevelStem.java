// Stand-in for Minecraft: net.minecraft.world.level.dimension.LevelStem, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.dimension;

public class LevelStem {}
