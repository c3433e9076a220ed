// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkAccess, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

public class ChunkAccess {}
