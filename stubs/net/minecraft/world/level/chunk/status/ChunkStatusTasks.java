// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkStatusTasks, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.GenerationChunkHolder;
import net.minecraft.util.StaticCache2D;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;

/** The work done at each generation stage. Light here only records the sky light sources of the chunk. */
public final class ChunkStatusTasks {
    private ChunkStatusTasks() {}

    static CompletableFuture<ChunkAccess> light(WorldGenContext context, ChunkStep step, StaticCache2D<GenerationChunkHolder> cache, ChunkAccess chunk) {
        chunk.initializeLightSources();
        if (chunk instanceof ProtoChunk proto && !proto.getPersistedStatus().isOrAfter(step.targetStatus())) proto.setPersistedStatus(step.targetStatus());
        return CompletableFuture.completedFuture(chunk);
    }
}
