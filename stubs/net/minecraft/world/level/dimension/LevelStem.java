// Stand-in for Minecraft: net.minecraft.world.level.dimension.LevelStem, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.dimension;

import net.minecraft.world.level.chunk.ChunkGenerator;

public record LevelStem(DimensionType type, ChunkGenerator generator) {}
