/*
 * Keeps published courier endpoints in static maps grouped by dimension, then packed chunk key,
 * then block position, and caches line-of-sight answers per dimension in an open-addressing table.
 * updateEndpoint stamps each publication with the current clock. preTick advances that clock once
 * per tick, drops publications older than PUBLICATION_LIFETIME, and every SCAN_INTERVAL ticks
 * drops expired visibility answers. getNearbyEndpoints reads the publications from a square of
 * chunks, and hasLineOfSight answers from the cache or ray-casts through collisionFree. All state
 * is static, and clear resets it.
 */
package com.selnera.logistics.courier;

import it.unimi.dsi.fastutil.HashCommon;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Runtime registry of published courier endpoints, grouped per dimension and chunk, plus a
 * per-dimension cache of line-of-sight answers between block positions.
 */
public final class CourierEndpointRegistry {

    /**
     * Ticks between visibility sweeps, and also the age at which a cached visibility answer is
     * recomputed.
     */
    public static final int SCAN_INTERVAL = 20;
    /** Ticks a publication survives without being refreshed. */
    private static final long PUBLICATION_LIFETIME = 2L * SCAN_INTERVAL;
    /**
     * Ranges up to exactly 24 blocks pass, so (24,0,0) gives 576 and is allowed, while (20,0,14)
     * gives 596 and is rejected.
     */
    private static final double MAX_DISTANCE_SQUARED = 24.0 * 24.0;

    /**
     * Dimension, then packed chunk key, then block position, mapped to the latest publication at
     * that position.
     */
    private static final Map<ResourceKey<Level>, Long2ObjectOpenHashMap<HashMap<BlockPos, CourierEndpoint>>>
            PUBLICATIONS = new HashMap<>();
    /** Line-of-sight cache per dimension, keyed by an ordered pair of packed {@link BlockPos}. */
    private static final Map<ResourceKey<Level>, VisibilityTable> VISIBILITY = new HashMap<>();

    /**
     * Incremented at the start of every tick, and written into each publication when it is
     * published.
     */
    private static long clock;
    /**
     * Counts down from SCAN_INTERVAL, and the visibility sweep runs when it reaches zero.
     */
    private static int ticksUntilVisibilitySweep = SCAN_INTERVAL;

    private CourierEndpointRegistry() {
    }

    public static void updateEndpoint(ServerLevel level, CourierEndpoint publication) {
        ResourceKey<Level> dimension = level.dimension();
        Long2ObjectOpenHashMap<HashMap<BlockPos, CourierEndpoint>> chunks = PUBLICATIONS.get(dimension);
        if (chunks == null) {
            chunks = new Long2ObjectOpenHashMap<>();
            PUBLICATIONS.put(dimension, chunks);
        }
        // Keys the publication by the chunk that contains its position, which is the layout
        // getNearbyEndpoints walks.
        long chunkKey = ChunkPos.pack(publication.position());
        HashMap<BlockPos, CourierEndpoint> population = chunks.get(chunkKey);
        if (population == null) {
            population = new HashMap<>();
            chunks.put(chunkKey, population);
        }
        // Re-publishing at the same position replaces the earlier entry and restarts its lifetime.
        publication.publishedAt = clock;
        population.put(publication.position(), publication);
    }

    /** Pre-tick edge: advance the publication clock, evict expired publications, and periodically
     * sweep stale entries out of the visibility cache. */
    public static void preTick(MinecraftServer server) {
        clock++;
        Iterator<Long2ObjectOpenHashMap<HashMap<BlockPos, CourierEndpoint>>> dimensions = PUBLICATIONS.values().iterator();
        while (dimensions.hasNext()) {
            Long2ObjectOpenHashMap<HashMap<BlockPos, CourierEndpoint>> chunks = dimensions.next();
            for (var populations = chunks.long2ObjectEntrySet().fastIterator(); populations.hasNext(); ) {
                HashMap<BlockPos, CourierEndpoint> population = populations.next().getValue();
                for (var publications = population.values().iterator(); publications.hasNext(); ) {
                    // The difference is compared unsigned, so a publication stamped at clock 10
                    // survives through clock 50 (age 40) and is removed at 51 (age 41). Empty
                    // chunk and dimension maps are pruned as well.
                    if (Long.compareUnsigned(clock - publications.next().publishedAt, PUBLICATION_LIFETIME) > 0) {
                        publications.remove();
                    }
                }
                if (population.isEmpty()) {
                    populations.remove();
                }
            }
            if (chunks.isEmpty()) {
                dimensions.remove();
            }
        }
        // The sweep runs on every twentieth call, and a dimension's table is removed once it holds
        // no live answers.
        if (--ticksUntilVisibilitySweep == 0) {
            for (var visibility = VISIBILITY.values().iterator(); visibility.hasNext(); ) {
                if (visibility.next().expire(clock)) {
                    visibility.remove();
                }
            }
            ticksUntilVisibilitySweep = SCAN_INTERVAL;
        }
    }

    public static void clear() {
        PUBLICATIONS.clear();
        VISIBILITY.clear();
        clock = 0L;
        ticksUntilVisibilitySweep = SCAN_INTERVAL;
    }

    /** Collect the publications from the chunks within {@code chunkRadius} of {@code centre}. */
    public static Map<BlockPos, CourierEndpoint> getNearbyEndpoints(ServerLevel level, BlockPos centre, int chunkRadius) {
        Long2ObjectOpenHashMap<HashMap<BlockPos, CourierEndpoint>> chunks = PUBLICATIONS.get(level.dimension());
        if (chunks == null) return Collections.emptyMap();
        HashMap<BlockPos, CourierEndpoint> population = new HashMap<>();
        // Converts block to chunk coordinates, for example x = -17 becomes chunk -2.
        int centreX = SectionPos.blockToSectionCoord(centre.getX());
        int centreZ = SectionPos.blockToSectionCoord(centre.getZ());
        int lastX = centreX + chunkRadius;
        int lastZ = centreZ + chunkRadius;
        // Visits a (2r+1) by (2r+1) square of chunks, which is 9 chunks for radius 1, and copies
        // their publications into a fresh map. An unknown dimension gets the immutable empty map
        // instead.
        for (int x = centreX - chunkRadius; x <= lastX; x++) {
            for (int z = centreZ - chunkRadius; z <= lastZ; z++) {
                HashMap<BlockPos, CourierEndpoint> chunk = chunks.get(ChunkPos.pack(x, z));
                if (chunk != null) population.putAll(chunk);
            }
        }
        return population;
    }

    /** Whether the block centres of {@code from} and {@code to} are within range and connected by a
     * collision-free line. The pair is ordered by packed position so both directions share one
     * cached answer. */
    public static boolean hasLineOfSight(ServerLevel level, BlockPos from, BlockPos to) {
        long first = from.asLong();
        long second = to.asLong();
        // Orders the pair so that the smaller packed value comes first, which makes (a, b) and (b,
        // a) hit the same cache slot.
        if (first > second) {
            long position = first;
            BlockPos entry = from;
            first = second;
            from = to;
            second = position;
            to = entry;
        }

        ResourceKey<Level> dimension = level.dimension();
        VisibilityTable visibility = VISIBILITY.get(dimension);
        if (visibility == null) {
            visibility = new VisibilityTable();
            VISIBILITY.put(dimension, visibility);
        }
        // The current clock is passed in so that the table can judge the age of its cached
        // answers.
        return visibility.answer(level, first, second, from, to, clock);
    }

    private static boolean collisionFree(ServerLevel level, BlockPos from, BlockPos to) {
        double dx = (double) from.getX() - to.getX();
        double dy = (double) from.getY() - to.getY();
        double dz = (double) from.getZ() - to.getZ();
        // The distance check runs before the ray cast, so pairs out of range are never clipped.
        if (dx * dx + dy * dy + dz * dz > MAX_DISTANCE_SQUARED) return false;
        ClipContext context = new ClipContext(Vec3.atCenterOf(from), Vec3.atCenterOf(to),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty());
        // The ray runs between block centres against collision shapes and ignores fluids, and a
        // MISS means nothing solid lies between them.
        return level.clip(context).getType() == HitResult.Type.MISS;
    }

    /** Open-addressing table with linear probing that stores a visibility answer and the tick it
     * was checked at for each ordered pair of packed positions. */
    private static final class VisibilityTable {
        /**
         * Slot states: EMPTY ends a probe, DELETED is a tombstone that probing skips over, and
         * BLOCKED and CLEAR are cached answers.
         */
        private static final byte EMPTY = 0;
        private static final byte BLOCKED = 1;
        private static final byte CLEAR = 2;
        private static final byte DELETED = 3;

        /**
         * Parallel arrays indexed by slot, whose length stays a power of two so that locate can
         * mask the hash.
         */
        private long[] starts = new long[16];
        private long[] ends = new long[16];
        private long[] checkedAt = new long[16];
        private byte[] answers = new byte[16];
        /**
         * Live answers, meaning slots that are BLOCKED or CLEAR.
         */
        private int entries;
        /**
         * Slots that are not EMPTY, tombstones included. This drives the resize decision.
         */
        private int occupied;

        private boolean answer(ServerLevel level, long first, long second, BlockPos from, BlockPos to, long now) {
            int index = locate(first, second);
            byte previous = answers[index];
            boolean present = previous == BLOCKED || previous == CLEAR;
            // A cached answer younger than one scan interval is reused; older ones are recomputed
            if (present && Long.compareUnsigned(now - checkedAt[index], SCAN_INTERVAL) < 0) return previous == CLEAR;

            boolean visible = collisionFree(level, from, to);
            if (!present) {
                // Rebuilds when half the slots are used. If live entries fill less than a quarter,
                // the table keeps its size and only sheds tombstones. For example, with 16 slots,
                // 8 occupied and 3 live it stays at 16, while 6 live doubles it to 32.
                if (occupied >= answers.length / 2) {
                    int capacity = answers.length;
                    if (entries >= capacity / 4) capacity *= 2;
                    resize(capacity);
                    // Slot positions change after a rebuild, so the slot must be located again.
                    index = locate(first, second);
                }
                // Reusing a tombstone slot leaves occupied unchanged.
                if (answers[index] == EMPTY) occupied++;
                entries++;
                starts[index] = first;
                ends[index] = second;
            }
            checkedAt[index] = now;
            answers[index] = visible ? CLEAR : BLOCKED;
            return visible;
        }

        private int locate(long first, long second) {
            int mask = answers.length - 1;
            // Both halves of the key are folded into one hash, with the second rotated so that
            // swapped values hash differently.
            int index = (int) HashCommon.mix(first ^ Long.rotateLeft(second, 32)) & mask;
            int deleted = -1;
            while (true) {
                byte answer = answers[index];
                // Returns the matching slot if the key is present. Otherwise it returns the first
                // tombstone passed, or else the EMPTY slot that ended the probe.
                if (answer == EMPTY) return deleted >= 0 ? deleted : index;
                if (answer == DELETED) {
                    if (deleted < 0) deleted = index;
                } else if (starts[index] == first && ends[index] == second) {
                    return index;
                }
                index = (index + 1) & mask;
            }
        }

        private boolean expire(long now) {
            for (int index = 0; index < answers.length; index++) {
                byte answer = answers[index];
                if ((answer == BLOCKED || answer == CLEAR)
                        && Long.compareUnsigned(now - checkedAt[index], SCAN_INTERVAL) >= 0) {
                    // Marking the slot DELETED keeps later probe chains intact, and occupied still
                    // counts the slot until the next rebuild.
                    answers[index] = DELETED;
                    entries--;
                }
            }
            return entries == 0;
        }

        private void resize(int capacity) {
            long[] oldStarts = starts;
            long[] oldEnds = ends;
            long[] oldCheckedAt = checkedAt;
            byte[] oldAnswers = answers;
            starts = new long[capacity];
            ends = new long[capacity];
            checkedAt = new long[capacity];
            answers = new byte[capacity];
            // Deleted markers are dropped, so only live entries occupy the new table
            occupied = entries;
            for (int i = 0; i < oldAnswers.length; i++) {
                byte oldAnswer = oldAnswers[i];
                if (oldAnswer == EMPTY || oldAnswer == DELETED) continue;
                // The new table has no tombstones, so locate returns the first EMPTY slot on the
                // probe path.
                int destination = locate(oldStarts[i], oldEnds[i]);
                starts[destination] = oldStarts[i];
                ends[destination] = oldEnds[i];
                checkedAt[destination] = oldCheckedAt[i];
                answers[destination] = oldAnswer;
            }
        }
    }
}
