// Stand-in for Minecraft: net.minecraft.server.level.GenerationChunkHolder, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** Holds a chunk position's chunk while it is made, and its ticket level. */
public abstract class GenerationChunkHolder {
    private final ChunkPos pos;
    protected ChunkAccess chunk;

    public GenerationChunkHolder(ChunkPos pos) { this.pos = pos; }

    public ChunkPos getPos() { return pos; }

    public abstract int getTicketLevel();

    /** The chunk once it reached the status; null before. */
    public ChunkAccess getChunkIfPresentUnchecked(ChunkStatus status) { return chunk; }

    public ChunkAccess getLatestChunk() { return chunk; }
}
