package com.selnera.capability;

import com.selnera.blockentity.ChunkPublication;
import com.selnera.blockentity.TransitionWatch;
import com.selnera.platform.ServerEvents;
import com.selnera.util.ChunkPositionIndex;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Single watch over every cable conductor face of one
 * {@link ServerLevel}. Faces are kept per block position, one slot per
 * side plus one for the null side, and indexed by chunk so that chunk
 * suspension and resumption sever and rearm every face in that chunk.
 */
public final class ConductorFaces implements TransitionWatch.ChunkWatcher {

    /**
     * Slot index for a null side; one past the six Direction ordinals, which is why each position
     * holds seven slots.
     */
    private static final int NULL_SIDE = 6;
    private final ServerLevel level;
    /**
     * Invariant: a key is in byPos exactly when it is also in byChunk, so suspension and
     * resumption can find every face of a chunk.
     */
    private final Long2ObjectOpenHashMap<Face[]> byPos = new Long2ObjectOpenHashMap<>();
    private final ChunkPositionIndex byChunk = new ChunkPositionIndex();

    public ConductorFaces(ServerLevel level) {
        this.level = level;
    }

    public static ConductorFaces of(ServerLevel level) {
        return level.hbm$conductorFaces();
    }

    public static void init() {
        // drop the unloaded chunk's positions from the registry
        BiConsumer<ServerLevel, LevelChunk> callback = (level, chunk) -> of(level).unloaded(chunk.getPos().pack());
        ServerEvents.CHUNK_UNLOAD.add(callback);
    }

    /**
     * Watch the face the cable presents into neighbour {@code side} at
     * {@code pos}; a null {@code side} uses its own slot. If a face is
     * already watched there, that face is returned instead of creating
     * a new one.
     */
    public <F extends Face> F issue(BlockPos pos, @Nullable Direction side, Factory<F> factory) {
        long posKey = pos.asLong();
        // The array is created once per position and kept until leave or unload; later sides reuse
        // it.
        Face[] sides = byPos.get(posKey);
        if (sides == null) {
            sides = new Face[7];
            byPos.put(posKey, sides);
            byChunk.add(posKey);
        }
        // Each side has its own slot, so a position can hold up to seven faces at once.
        int slot = side == null ? NULL_SIDE : side.ordinal();
        Face face = sides[slot];
        // Repeat issues for the same slot return the face already there and never call the factory
        // again.
        if (face == null) {
            face = factory.create(pos.immutable(), side);
            sides[slot] = face;
            // the chunk may already be served, so arm the new face right away
            if (serving(pos)) face.rearm(level);
        }
        // Unchecked cast: callers must pass a factory of the same face type for a slot each time,
        // or this throws at the call site.
        return (F) face;
    }

    /**
     * The cable at {@code posKey} is gone: forget its faces and sever each.
     */
    public void leave(long posKey) {
        Face[] sides = byPos.remove(posKey);
        if (sides == null) return;
        byChunk.remove(posKey);
        for (Face face : sides) if (face != null) face.sever();
    }

    @Override
    public void suspended(long chunk) {
        LongOpenHashSet positions = byChunk.get(chunk);
        if (positions == null) return;
        for (LongIterator it = positions.iterator(); it.hasNext(); ) {
            // Every position in the chunk index has an entry in byPos, so sides is not null here.
            Face[] sides = byPos.get(it.nextLong());
            for (Face face : sides) if (face != null) face.sever();
        }
    }

    @Override
    public void resumed(long chunk) {
        LongOpenHashSet positions = byChunk.get(chunk);
        if (positions == null) return;
        for (LongIterator it = positions.iterator(); it.hasNext(); ) {
            Face[] sides = byPos.get(it.nextLong());
            for (Face face : sides) if (face != null) face.rearm(level);
        }
    }

    /**
     * Unlike leave, faces are only forgotten here, not severed; suspension is expected to have
     * severed them already.
     */
    private void unloaded(long chunk) {
        LongOpenHashSet positions = byChunk.take(chunk);
        if (positions == null) return;
        for (LongIterator it = positions.iterator(); it.hasNext(); ) byPos.remove(it.nextLong());
    }

    /**
     * A position counts as served when its chunk is published or is still loading.
     */
    private boolean serving(BlockPos pos) {
        return level.hbm$publishedChunks().contains(ChunkPos.pack(pos))
                || ChunkPublication.loading(level, pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * One conductor face, armed while its chunk is served and severed
     * otherwise.
     */
    public interface Face {

        void rearm(ServerLevel level);

        void sever();
    }

    /**
     * Creates the face the cable will hold for a position and side.
     */
    @FunctionalInterface
    public interface Factory<F extends Face> {

        F create(BlockPos pos, @Nullable Direction side);
    }
}
