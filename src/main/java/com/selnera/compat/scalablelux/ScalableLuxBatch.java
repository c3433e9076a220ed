package com.selnera.compat.scalablelux;

import ca.spottedleaf.starlight.common.light.StarLightInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

/**
 * The block changes of one chunk handed to the light engine of ScalableLux in one go, instead of
 * one queue entry per block.
 */
public final class ScalableLuxBatch implements Consumer<StarLightInterface.LightQueue.ChunkTasks> {

    public final long chunkKey;
    private final List<BlockPos> positions = new ArrayList<>();

    public ScalableLuxBatch(long chunkKey) {
        this.chunkKey = chunkKey;
    }

    public void add(BlockPos pos) {
        positions.add(pos.immutable());
    }

    /** Adds the batch's positions to the chunk's pending light tasks. */
    @Override
    public void accept(StarLightInterface.LightQueue.ChunkTasks tasks) {
        tasks.changedPositions.addAll(positions);
    }
}
