package com.selnera.util;

import com.selnera.world.chunk.ChunkLoaderTicket;
import com.selnera.world.chunk.ChunkLoadingManager;

import com.selnera.interfaces.injected.BulkLightEngine;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.IntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ChunkResult;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.Container;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;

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
        /** Blast tickets asked for but not yet flushed; guarded by the claims object. */
        final LongOpenHashSet queuedBlast = new LongOpenHashSet();
        /** How many queued blast tickets each chunk in {@link #queuedBlast} has; guarded by the claims object. */
        final Long2IntOpenHashMap queuedBlastCount = new Long2IntOpenHashMap();
        ChunkLoaderTicket ticket;
    }

    private static final Map<ResourceKey<Level>, LevelClaims> CLAIMS = new ConcurrentHashMap<>();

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

    // ---- blast tickets: queued claims that a flush turns into forced loads ----

    /**
     * Queues a forced claim for the chunk of a blast; it takes effect at the next
     * {@link #flushChunkTickets}, so a batch of requests loads together.
     */
    public static void addBlastTicket(ServerLevel level, long chunk) {
        var claims = claims(level);
        synchronized (claims) {
            claims.queuedBlast.add(chunk);
            claims.queuedBlastCount.addTo(chunk, 1);
        }
    }

    /** Turns every queued blast ticket of the level into a forced claim (which loads the chunk). */
    public static void flushChunkTickets(ServerLevel level) {
        var claims = CLAIMS.get(level.dimension());
        if (claims == null) return;
        long[] queued;
        int[] counts;
        synchronized (claims) {
            if (claims.queuedBlast.isEmpty()) return;
            queued = claims.queuedBlast.toLongArray();
            counts = new int[queued.length];
            for (int i = 0; i < queued.length; i++) counts[i] = claims.queuedBlastCount.get(queued[i]);
            claims.queuedBlast.clear();
            claims.queuedBlastCount.clear();
        }
        for (int i = 0; i < queued.length; i++) {
            for (int n = 0; n < counts[i]; n++) claimForced(level, queued[i]);
        }
    }

    /**
     * The chunk of a flushed blast ticket as a future: completed once the chunk is loaded, or null
     * while the ticket is still queued or the chunk is not there yet (the caller asks again later).
     */
    public static @Nullable CompletableFuture<ChunkResult<LevelChunk>> blastChunkFuture(ServerLevel level, long chunk) {
        var claims = CLAIMS.get(level.dimension());
        if (claims != null) {
            synchronized (claims) {
                if (claims.queuedBlast.contains(chunk)) return null;
            }
        }
        LevelChunk loaded = liveChunkNow(level, chunk);
        return loaded == null ? null : CompletableFuture.completedFuture(ChunkResult.of(loaded));
    }

    /**
     * Drops a blast ticket. A ticket still queued is simply forgotten; a flushed one is released
     * on the server thread, so this may be called from any thread.
     */
    public static void releaseChunkAsync(ServerLevel level, long chunk) {
        var claims = CLAIMS.get(level.dimension());
        if (claims == null) return;
        synchronized (claims) {
            int queued = claims.queuedBlastCount.get(chunk);
            if (queued > 0) {
                if (queued > 1) {
                    claims.queuedBlastCount.put(chunk, queued - 1);
                } else {
                    claims.queuedBlastCount.remove(chunk);
                    claims.queuedBlast.remove(chunk);
                }
                return;
            }
        }
        var server = level.getServer();
        if (server == null || server.isSameThread()) {
            releaseForced(level, chunk);
        } else {
            server.execute(() -> releaseForced(level, chunk));
        }
    }

    // ---- bulk section writes and their side effects ----

    /**
     * Writes {@code updates} (packed block position to new state) straight into the chunk's
     * sections. The previous state of every written cell is kept in {@code written} (first write
     * wins, so it stays the state before the whole batch). With {@code deferEntities}, a cell whose
     * current or new state carries a block entity is not written but put in {@code deferred}, to be
     * placed later through the level ({@link #replaceEmptied}); a cell written directly leaves
     * {@code deferred}. {@code changed} hears the index of every section written to. Updates
     * outside the chunk or its height are skipped.
     */
    public static void applyToSections(LevelChunkSection[] sections, int minSectionY, int chunkX, int chunkZ,
            Long2ObjectMap<BlockState> updates, Long2ObjectMap<BlockState> written, Long2ObjectMap<BlockState> deferred,
            boolean deferEntities, IntConsumer changed) {
        if (updates.isEmpty()) return;
        ObjectIterator<Long2ObjectMap.Entry<BlockState>> it = updates.long2ObjectEntrySet().iterator();
        int lastNotified = Integer.MIN_VALUE;
        while (it.hasNext()) {
            Long2ObjectMap.Entry<BlockState> entry = it.next();
            long pos = entry.getLongKey();
            BlockState state = entry.getValue();
            int x = BlockPos.getX(pos), y = BlockPos.getY(pos), z = BlockPos.getZ(pos);
            if (x >> 4 != chunkX || z >> 4 != chunkZ) continue;
            int index = (y >> 4) - minSectionY;
            if (index < 0 || index >= sections.length) continue;
            LevelChunkSection section = sections[index];
            BlockState old = section.getBlockState(x & 15, y & 15, z & 15);
            if (deferEntities && (old.hasBlockEntity() || state.hasBlockEntity())) {
                // Block entities need the level's placement path; a cell already holding the target
                // state needs nothing.
                if (old == state) deferred.remove(pos);
                else deferred.put(pos, state);
                continue;
            }
            deferred.remove(pos);
            if (old == state) continue;
            section.setBlockState(x & 15, y & 15, z & 15, state, false);
            if (!written.containsKey(pos)) written.put(pos, old);
            if (index != lastNotified) {
                changed.accept(index);
                lastNotified = index;
            }
        }
    }

    /**
     * The removal side of a block change made without the level: the old block affects its
     * neighbours as if it had been removed, when the block itself changed.
     */
    public static void dispatchRemovalHook(ServerLevel level, BlockPos pos, BlockState old, BlockState now) {
        if (old.getBlock() == now.getBlock()) return;
        old.affectNeighborsAfterRemoval(level, pos.immutable(), false);
    }

    /**
     * Places {@code state} through the level, first emptying the contents of a container block
     * entity in the way so that replacing it drops nothing. Does nothing when the cell already
     * holds the state or its chunk is not loaded.
     */
    public static boolean replaceEmptied(ServerLevel level, BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = chunkIfLoaded(level, pos);
        if (chunk == null) return false;
        if (chunk.getBlockState(pos) == state) return false;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof Container container) container.clearContent();
        return level.setBlock(pos, state, flags);
    }

    /**
     * Light for cells written past the level: {@code changes} are the packed positions whose light
     * properties changed, {@code sectionMask} has bit n set for the chunk's n-th section (counted
     * from its bottom) when its emptiness may have changed. The returned future completes once the
     * light engine has handled it.
     */
    public static CompletableFuture<?> updateLight(ServerLevel level, LevelChunk chunk, LongList changes, long sectionMask) {
        ThreadedLevelLightEngine engine = level.getChunkSource().getLightEngine();
        if (engine instanceof BulkLightEngine bulk) return bulk.hbm$updateLight(chunk, changes, sectionMask);
        return updateLightIndividually(level, chunk, changes, sectionMask);
    }

    /** {@link #updateLight} through the engine's per-block path: one check per position. */
    public static CompletableFuture<?> updateLightIndividually(ServerLevel level, LevelChunk chunk, LongList changes, long sectionMask) {
        ThreadedLevelLightEngine engine = level.getChunkSource().getLightEngine();
        int cx = chunk.getPos().x(), cz = chunk.getPos().z();
        int minSectionY = chunk.getMinSectionY();
        for (long i = sectionMask; i != 0; i &= i - 1) {
            int index = Long.numberOfTrailingZeros(i);
            LevelChunkSection section = chunk.getSection(index);
            engine.updateSectionStatus(SectionPos.of(cx, minSectionY + index, cz), section.hasOnlyAir());
        }
        ChunkSkyLightSources skylight = chunk.getSkyLightSources();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0, n = changes.size(); i < n; i++) {
            long p = changes.getLong(i);
            skylight.update(chunk, BlockPos.getX(p) & 15, BlockPos.getY(p), BlockPos.getZ(p) & 15);
            engine.checkBlock(pos.set(p));
        }
        return engine.waitForPendingTasks(cx, cz);
    }

    /**
     * Sends the whole chunk again to every player tracking it, once {@code after} (its light
     * update) is done; used after bulk writes that never produced per-block updates.
     */
    public static void broadcastWholesaleResend(ServerLevel level, long chunkKey, CompletableFuture<?> after) {
        Runnable send = () -> {
            LevelChunk chunk = liveChunkNow(level, chunkKey);
            if (chunk == null) return;
            var players = level.getChunkSource().chunkMap.getPlayers(ChunkPos.unpack(chunkKey), false);
            if (players.isEmpty()) return;
            var packet = new ClientboundLevelChunkWithLightPacket(chunk, level.getLightEngine(), null, null);
            for (ServerPlayer player : players) {
                if (player.connection != null) player.connection.send(packet);
            }
        };
        var server = level.getServer();
        if (after == null || after.isDone() && server != null && server.isSameThread()) {
            send.run();
            return;
        }
        after.whenComplete((r, ex) -> {
            if (server == null) send.run();
            else server.execute(send);
        });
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
