// Stand-in for Minecraft: net.minecraft.world.level.levelgen.carver.WorldCarver, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.carver;

public class WorldCarver {}
