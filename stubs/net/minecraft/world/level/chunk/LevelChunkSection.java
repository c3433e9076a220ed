// Stand-in for Minecraft: net.minecraft.world.level.chunk.LevelChunkSection, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {}
