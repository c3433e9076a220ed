// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

public enum ChunkType {
    PROTOCHUNK, LEVELCHUNK
}
