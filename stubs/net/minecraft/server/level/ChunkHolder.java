// Stand-in for Minecraft: net.minecraft.server.level.ChunkHolder, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** A loaded chunk with its ticket level and so its activity. */
public class ChunkHolder extends GenerationChunkHolder {
    private int oldTicketLevel = ChunkLevel.MAX_LEVEL + 1;
    private int ticketLevel;
    private CompletableFuture<Void> pendingFullStateConfirmation = CompletableFuture.completedFuture(null);

    public ChunkHolder(ChunkPos pos, int ticketLevel, LevelChunk chunk) {
        super(pos);
        this.ticketLevel = ticketLevel;
        this.chunk = chunk;
    }

    @Override
    public int getTicketLevel() { return ticketLevel; }

    public void setTicketLevel(int level) {
        oldTicketLevel = ticketLevel;
        ticketLevel = level;
    }

    public FullChunkStatus getFullStatus() { return ChunkLevel.fullStatus(ticketLevel); }

    public LevelChunk getFullChunkNow() { return chunk instanceof LevelChunk c && getFullStatus().isOrAfter(FullChunkStatus.FULL) ? c : null; }

    public LevelChunk getTickingChunk() { return getFullStatus().isOrAfter(FullChunkStatus.BLOCK_TICKING) ? getFullChunkNow() : null; }

    public CompletableFuture<Void> getPendingFullStateConfirmation() { return pendingFullStateConfirmation; }

    /** The ticket level moved: a chunk risen into full status is confirmed after the previous stage. */
    protected void updateFutures(ChunkMap chunkMap, Executor executor) {
        if (getFullStatus().isOrAfter(FullChunkStatus.FULL) && !ChunkLevel.fullStatus(oldTicketLevel).isOrAfter(FullChunkStatus.FULL)) {
            scheduleFullChunkPromotion(chunkMap, pendingFullStateConfirmation, executor, FullChunkStatus.FULL);
        }
        oldTicketLevel = ticketLevel;
    }

    private void scheduleFullChunkPromotion(ChunkMap chunkMap, CompletableFuture<?> previous, Executor executor, FullChunkStatus status) {
        pendingFullStateConfirmation = previous.thenRunAsync(() -> {}, executor);
    }
}
