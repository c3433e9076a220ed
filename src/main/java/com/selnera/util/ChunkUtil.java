package com.selnera.util;

import com.selnera.world.chunk.ChunkLoaderTicket;
import com.selnera.world.chunk.ChunkLoadingManager;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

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
}
