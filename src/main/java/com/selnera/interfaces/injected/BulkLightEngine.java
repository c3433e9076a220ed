/*
 * Light-engine calls for one chunk. The first applies a list of queued updates under a transaction
 * tick and returns a future. The second checks an array of long-encoded positions.
 */
package com.selnera.interfaces.injected;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.LevelChunk;

public interface BulkLightEngine {
    CompletableFuture<?> hbm$updateLight(LevelChunk chunk, LongList queuedLightUpdates, long transactionTick);
    void hbm$checkBlocks(LevelChunk chunk, long[] positions);
}
