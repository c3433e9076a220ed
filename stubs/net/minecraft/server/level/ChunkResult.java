// Stand-in for Minecraft: net.minecraft.server.level.ChunkResult, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class ChunkResult<T> {}
