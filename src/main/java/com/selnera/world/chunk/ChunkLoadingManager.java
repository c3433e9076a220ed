package com.selnera.world.chunk;

import com.selnera.Constants;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.Chunks;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/**
 * Reference counted chunk ticketing. Callers that need a chunk kept live hold a
 * {@link ChunkLoaderTicket}.
 *
 * <p>The forced set is kept in reference counts: the first ticket to claim a chunk forces it and
 * it stays forced until the last ticket lets go. The full set is persisted, so a server that stops
 * with chunks forced re-forces them on the next start.
 */
public final class ChunkLoadingManager {
    private ChunkLoadingManager() {
    }

    /**
     * Server ticks a restored chunk stays forced after a restart before its restore ticket is
     * released. A chunk only survives the window by being claimed again by another ticket.
     */
    public static final int RESTORE_GRACE_TICKS = 200;

    /**
     * Keyed by dimension; a level's entry is removed on unload, and its restore runs again on the
     * next tick that sees the level.
     */
    private static final Map<ResourceKey<Level>, LevelState> STATES = new HashMap<>();

    private static final class LevelState {
        /** Reference counts for every chunk this registry is holding force loaded. */
        final Long2IntOpenHashMap refCounts = new Long2IntOpenHashMap();
        /** Live tickets. */
        final Set<ChunkLoaderTicket> tickets = Collections.newSetFromMap(new IdentityHashMap<>());
        /** Surviving chunks awaiting reclaim, null once resolved. */
        ChunkLoaderTicket restoreTicket;
        /**
         * Game time at which the restore ticket is released; meaningful only while restoreTicket
         * is non-null.
         */
        long restoreExpiresAt = -1L;
        /**
         * Set on the first tick of the level so the saved set is re-forced once per state.
         */
        boolean restored;
    }

    public static void init() {
        // One tick step per loaded level.
        Lifecycle.onServerTick(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                tickLevel(level);
            }
        });

        Lifecycle.onLevelUnload((server, level) -> forget(level));

        Lifecycle.onChunkLoad(PendingDetonations::onChunkLoaded);
    }

    /** Open a named ticket for {@code level}. The caller owns it and must {@link ChunkLoaderTicket#release} it. */
    public static ChunkLoaderTicket requestTicket(ServerLevel level, String owner) {
        ChunkLoaderTicket ticket = new ChunkLoaderTicket(level, owner);
        state(level).tickets.add(ticket);
        return ticket;
    }

    public static boolean isForced(ServerLevel level, int chunkX, int chunkZ) {
        LevelState state = STATES.get(level.dimension());
        return state != null && state.refCounts.get(ChunkPos.pack(chunkX, chunkZ)) > 0;
    }

    public static int forcedChunkCount(ServerLevel level) {
        LevelState state = STATES.get(level.dimension());
        return state == null ? 0 : state.refCounts.size();
    }

    /** Force a chunk on behalf of a ticket, reference counting so it is held only once. */
    static void acquire(ServerLevel level, long packed) {
        LevelState state = state(level);
        // addTo returns the previous count, so 0 means this is the first holder and the chunk must
        // be forced now.
        int count = state.refCounts.addTo(packed, 1);
        if (count == 0) {
            // Load the chunk as it is forced, so it is live, and therefore keepable, at once.
            Chunks.claimTicking(level, ChunkPos.getX(packed), ChunkPos.getZ(packed));
            // The persisted set records a chunk once, while its count is above zero.
            ForcedChunkData.get(level).add(packed);
        }
    }

    /** Drop one reference to a chunk, unforcing it only when nothing else still holds it. */
    static void releaseChunk(ServerLevel level, long packed) {
        // No state means the level was forgotten; nothing is counted, so nothing is dropped.
        LevelState state = STATES.get(level.dimension());
        if (state == null) {
            return;
        }
        // addTo returns the old count, so subtracting one gives the new count; a release with no
        // prior acquire reads 0 and still unforces.
        int remaining = state.refCounts.addTo(packed, -1) - 1;
        if (remaining <= 0) {
            // The entry is removed rather than left at zero so forcedChunkCount, the size of the
            // map, counts only held chunks.
            state.refCounts.remove(packed);
            Chunks.releaseTicking(level, ChunkPos.getX(packed), ChunkPos.getZ(packed));
            ForcedChunkData.get(level).remove(packed);
        }
    }

    /** Hand a ticket back to the registry, for cleanup bookkeeping. */
    static void retire(ChunkLoaderTicket ticket) {
        LevelState state = STATES.get(ticket.level().dimension());
        if (state != null) {
            state.tickets.remove(ticket);
        }
    }

    private static void tickLevel(ServerLevel level) {
        LevelState state = state(level);
        if (!state.restored) {
            // Set before restore so a restore that re-enters tickLevel cannot run twice.
            state.restored = true;
            restore(level, state);
        }
        // The restore ticket's own reference is dropped; chunks another ticket claimed meanwhile
        // stay forced because their count is still above zero.
        if (state.restoreTicket != null && level.getGameTime() >= state.restoreExpiresAt) {
            // Read before release, which clears the set.
            int dropped = state.restoreTicket.chunks().size();
            state.restoreTicket.release();
            state.restoreTicket = null;
            if (dropped > 0) {
                Constants.LOG.debug("Dropped {} unclaimed forced chunk(s) in {} after the restore grace window",
                        dropped, level.dimension());
            }
        }
        PendingDetonations.tick(level);
    }

    /** Re-force every chunk left behind by the previous server lifetime. */
    private static void restore(ServerLevel level, LevelState state) {
        // Copied because forcing each chunk writes back to the same persisted set being iterated.
        LongOpenHashSet saved = new LongOpenHashSet(ForcedChunkData.get(level).chunks());
        if (saved.isEmpty()) {
            return;
        }
        // One ticket holds every saved chunk, so the grace window ends them all with a single
        // release.
        ChunkLoaderTicket ticket = requestTicket(level, "restore");
        for (LongIterator iterator = saved.iterator(); iterator.hasNext(); ) {
            long packed = iterator.nextLong();
            ticket.force(ChunkPos.getX(packed), ChunkPos.getZ(packed));
        }
        state.restoreTicket = ticket;
        // Example: restored at game time 1000, released on the first tick at or after 1200.
        state.restoreExpiresAt = level.getGameTime() + RESTORE_GRACE_TICKS;
        Constants.LOG.info("Restored {} forced chunk(s) in {} for {} ticks",
                saved.size(), level.dimension(), RESTORE_GRACE_TICKS);
    }

    private static void forget(ServerLevel level) {
        // Run before the state is removed so the detonation ticket's map entry is dropped with the
        // level.
        PendingDetonations.forget(level);
        STATES.remove(level.dimension());
    }

    private static LevelState state(ServerLevel level) {
        return STATES.computeIfAbsent(level.dimension(), key -> new LevelState());
    }
}
