package com.selnera.util;

import com.selnera.world.chunk.ChunkLoaderTicket;
import com.selnera.world.chunk.ChunkLoadingManager;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Chunk loading facade. Keeps counted anchor and forced claims per level on top of a single
 * {@link ChunkLoadingManager} ticket.
 */
public final class ChunkUtil {

    private ChunkUtil() {
    }

    private static final class LevelClaims {
        final Long2IntOpenHashMap anchors = new Long2IntOpenHashMap();
        final Long2IntOpenHashMap forced = new Long2IntOpenHashMap();
        ChunkLoaderTicket ticket;
    }

    private static final Map<ResourceKey<Level>, LevelClaims> CLAIMS = new HashMap<>();

    private static LevelClaims claims(ServerLevel level) {
        LevelClaims claims = CLAIMS.computeIfAbsent(level.dimension(), key -> new LevelClaims());
        // A new ticket is requested when there is none, when the old one was released, or when it
        // belongs to a different level instance for the same dimension key.
        if (claims.ticket == null || claims.ticket.isReleased() || claims.ticket.level() != level) {
            claims.ticket = ChunkLoadingManager.requestTicket(level, "hbm:chunk_util");
        }
        return claims;
    }

    /** Forces {@code chunk} unless some claim already holds it. */
    private static void hold(LevelClaims claims, long chunk) {
        // A missing key reads as 0, so a chunk is forced only on the first claim of either kind.
        if (claims.anchors.get(chunk) + claims.forced.get(chunk) > 0) return;
        claims.ticket.force(ChunkPos.getX(chunk), ChunkPos.getZ(chunk));
    }

    private static void drop(LevelClaims claims, long chunk) {
        // Something still asserts this chunk: keep the ticket till they let go.
        if (claims.anchors.get(chunk) + claims.forced.get(chunk) > 0) return;
        claims.ticket.unforce(ChunkPos.getX(chunk), ChunkPos.getZ(chunk));
    }

    /** Keeps the chunk loaded while at least one anchor holds it. Counted per chunk. */
    public static void addAnchor(ServerLevel level, long chunk) {
        var claims = claims(level);
        // hold runs before the count is incremented, because hold treats a nonzero sum as already
        // forced.
        hold(claims, chunk);
        claims.anchors.addTo(chunk, 1);
    }

    /** Counted release: when several anchors sit on one chunk, only the last removed one unpins it. */
    public static void releaseAnchor(ServerLevel level, long chunk) {
        // This uses get rather than claims(), so a release never requests a ticket.
        var claims = CLAIMS.get(level.dimension());
        if (claims == null) return;
        int have = claims.anchors.get(chunk);
        // A release without a matching claim does nothing, which keeps the counts from going
        // negative.
        if (have <= 0) return;
        if (have > 1) {
            claims.anchors.put(chunk, have - 1);
        } else {
            claims.anchors.remove(chunk);
            // drop runs after the key is removed, so it sees the remaining count of the other kind
            // only.
            drop(claims, chunk);
        }
    }

    /** Loads the chunk synchronously. */
    public static void loadEntityTickingChunk(ServerLevel level, long chunk) {
        level.getChunk(ChunkPos.getX(chunk), ChunkPos.getZ(chunk));
    }

    /**
     * Claims a forced load for the chunk. Counted per chunk.
     *
     * @return always {@code true}
     */
    public static boolean claimForced(ServerLevel level, long chunk) {
        var claims = claims(level);
        hold(claims, chunk);
        claims.forced.addTo(chunk, 1);
        return true;
    }

    /** Drop one forced claim; the chunk unpins only once nothing asserts it any longer. */
    public static void releaseForced(ServerLevel level, long chunk) {
        var claims = CLAIMS.get(level.dimension());
        if (claims == null) return;
        int have = claims.forced.get(chunk);
        if (have <= 0) return;
        if (have > 1) {
            claims.forced.put(chunk, have - 1);
        } else {
            claims.forced.remove(chunk);
            drop(claims, chunk);
        }
    }

    /** Forgets all claims once the server has stopped. */
    public static void onServerStopped() {
        // Claims are keyed by dimension, so they would otherwise carry over into the next server
        // in the same JVM.
        CLAIMS.clear();
    }

    /** The chunk if it is loaded; never loads it. */
    public static @Nullable LevelChunk chunkIfLoaded(Level level, int chunkX, int chunkZ) {
        return level.getChunk(chunkX, chunkZ, false);
    }

    public static @Nullable LevelChunk chunkIfLoaded(Level level, BlockPos pos) {
        return chunkIfLoaded(level, pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The loaded chunk with this packed position, or null. */
    public static @Nullable LevelChunk liveChunkNow(ServerLevel level, long chunkPos) {
        return chunkIfLoaded(level, ChunkPos.getX(chunkPos), ChunkPos.getZ(chunkPos));
    }

    /** The block state if its chunk is loaded, else null. */
    public static @Nullable BlockState blockStateIfLoaded(Level level, BlockPos pos) {
        LevelChunk chunk = chunkIfLoaded(level, pos);
        return chunk == null ? null : chunk.getBlockState(pos);
    }

    /** The block entity if its chunk is loaded, else null. */
    public static @Nullable BlockEntity blockEntityIfLoaded(Level level, BlockPos pos) {
        return chunkIfLoaded(level, pos) == null ? null : level.getBlockEntity(pos);
    }

    /** Marks the block entity's chunk for saving, without the neighbour updates of setChanged. */
    public static void markUnsaved(BlockEntity be) {
        Level level = be.getLevel();
        LevelChunk chunk = level == null ? null : chunkIfLoaded(level, be.getBlockPos());
        if (chunk != null) chunk.markUnsaved();
    }

    /** A copy of a level's loaded chunks, by packed chunk position, that worker threads may read. */
    public static final class Mirror {
        private final java.util.concurrent.ConcurrentHashMap<Long, LevelChunk> chunks = new java.util.concurrent.ConcurrentHashMap<>();

        public @Nullable LevelChunk get(long chunkPos) {
            return chunks.get(chunkPos);
        }

        public void put(LevelChunk chunk) {
            chunks.put(chunk.getPos().pack(), chunk);
        }

        public void remove(long chunkPos) {
            chunks.remove(chunkPos);
        }
    }
}
