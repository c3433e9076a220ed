/*
 * Keeps one set of packed chunk positions per level, stored through CompatSavedData under the ID
 * with an "hbm:" prefix and written by the codec as a plain list of longs under "chunks".
 * ChunkLoadingManager adds a chunk when its first reference is taken, removes it when the last one
 * goes, and copies this set on restore to re-force what was saved.
 */
package com.selnera.world.chunk;

import com.mojang.serialization.Codec;

import dev.golem.core.world.CompatSavedData;

import it.unimi.dsi.fastutil.longs.LongConsumer;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/**
 * The one forced chunk set for a dimension, persisted so forced chunks survive a restart.
 */
public final class ForcedChunkData extends CompatSavedData<ForcedChunkData> {
    private static final String ID = "hbm_forced_chunks";

    private static final Codec<ForcedChunkData> CODEC =
            Codec.LONG.listOf().fieldOf("chunks").codec().xmap(ForcedChunkData::fromList, ForcedChunkData::toList);

    /**
     * Membership only, with no counts: a chunk is here once however many tickets hold it, because
     * ChunkLoadingManager keeps the reference counts.
     */
    private final LongOpenHashSet chunks = new LongOpenHashSet();

    public static ForcedChunkData get(ServerLevel level) {
        return CompatSavedData.get(level, "hbm:" + ID, ForcedChunkData::new, CODEC);
    }

    /** Live view of the persisted set, shared with {@link ChunkLoadingManager}. */
    public LongOpenHashSet chunks() {
        return chunks;
    }

    public void add(long packed) {
        // add and remove mark the data dirty only when membership really changes, so repeated
        // calls with the same value trigger no extra save.
        if (chunks.add(packed)) {
            setDirty();
        }
    }

    public void remove(long packed) {
        if (chunks.remove(packed)) {
            setDirty();
        }
    }

    private static ForcedChunkData fromList(List<Long> rows) {
        ForcedChunkData data = new ForcedChunkData();
        // Duplicates in a saved list collapse into one set member.
        rows.forEach(data.chunks::add);
        return data;
    }

    private List<Long> toList() {
        // List order follows the hash set's iteration order, not the order chunks were forced.
        List<Long> rows = new java.util.ArrayList<>(chunks.size());
        chunks.forEach((LongConsumer) rows::add);
        return rows;
    }

    @Override
    protected Codec<ForcedChunkData> codec() {
        return CODEC;
    }
}
