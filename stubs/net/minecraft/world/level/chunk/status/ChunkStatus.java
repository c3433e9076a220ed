// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkStatus, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {}
