// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkStatusTasks, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

public class ChunkStatusTasks {}
