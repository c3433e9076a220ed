package com.selnera.handler.radiation;

import com.selnera.Constants;
import com.selnera.config.GeneralConfig;
import com.selnera.config.RadiationConfig;
import com.selnera.interfaces.IRadResistantBlock;
import com.selnera.platform.ServerEvents;

import dev.golem.core.world.ChunkSidecar;
import dev.golem.core.world.Compat;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.jspecify.annotations.Nullable;

/**
 * Server-side chunk radiation.
 *
 * Per loaded section, radiation lives on pockets: connected cells separated by
 * radiation-resistant blocks (IRadResistantBlock) are distinct pockets that share
 * no diffusion across the wall. Only the resistant flag of a block matters.
 *
 * Each step diffuses across the X, Z and Y section faces in parity passes (so the
 * sections touched within one pass are disjoint) and then decays every pocket; all
 * passes run on the common fork/join pool and are joined on the server thread.
 */
public final class RadiationSystemNT {

    private RadiationSystemNT() {}

    // Values below this are snapped to zero.
    static final double RAD_EPSILON = 1.0e-5;
    // Upper clamp for stored values.
    static final double RAD_MAX = Double.MAX_VALUE / 2;
    /**
     * NaN, anything smaller than RAD_EPSILON in magnitude, and negatives all become 0, and large
     * values are clamped at RAD_MAX. Examples: sanitize(-3) = 0, sanitize(4e-6) = 0,
     * sanitize(+Infinity) = RAD_MAX. Because RAD_MAX is half of Double.MAX_VALUE, the sum of two
     * stored values stays finite.
     */
    static double sanitize(double v) {
        if (Double.isNaN(v) || Math.abs(v) < RAD_EPSILON) return 0.0;
        return Math.max(Math.min(v, RAD_MAX), 0.0);
    }
    // Wall marker in the per-section pocket map.
    static final short WALL = -1;

    private static final Map<ServerLevel, WorldRadiationData> worldMap = new ConcurrentHashMap<>(4);
    private static final String SIDECAR_NAME = "hbm_radiation";

    // Storage fingerprint of a chunk with nothing stored.
    static final long NOTHING_STORED = 0L;

    // Pool running the parallel simulation passes.
    static final ForkJoinPool RAD_POOL = ForkJoinPool.commonPool();

    /** Seconds between radiation steps. */
    static double dT() {
        // Converts ticks to seconds at 20 ticks per second: radTickRate 20 gives 1.0.
        return RadiationConfig.radTickRate / 20.0;
    }

    /** Fraction of radiation kept per step, from the configured half-life. */
    static double retentionDt() {
        // Example: dT = 1 s and a half-life of 10 s give 0.5^0.1 ≈ 0.933, so half is left after 10
        // steps.
        return Math.pow(0.5, dT() / RadiationConfig.radHalfLifeSeconds);
    }

    /** Diffusion factor per step from the configured diffusivity. */
    static double diffusionDt() {
        return RadiationConfig.radDiffusivity * dT();
    }

    /**
     * This never creates world data, so a read does not open a sidecar.
     */
    public static double getRadForCoord(ServerLevel level, BlockPos pos) {
        WorldRadiationData data = worldMap.get(level);
        return data == null ? 0.0 : data.getDensity(pos);
    }

    /**
     * Negative input is raised to 0 here, and sanitize also snaps tiny values to 0.
     */
    public static void setRadForCoord(ServerLevel level, BlockPos pos, double rads) {
        get(level).setDensity(pos, Math.max(0, rads));
    }
    public static void incrementRad(ServerLevel level, BlockPos pos, double rads) {
        incrementRad(level, pos, rads, Double.MAX_VALUE);
    }
    // Adds radiation to the pocket at pos; a positive amount never raises it above cap.
    public static void incrementRad(ServerLevel level, BlockPos pos, double rads, double cap) {
        get(level).incrementDensity(pos, rads, cap);
    }
    /**
     * No cap applies to the subtraction; sanitize floors the result at 0.
     */
    public static void decrementRad(ServerLevel level, BlockPos pos, double rads) {
        get(level).incrementDensity(pos, -rads, Double.MAX_VALUE);
    }

    /** Reports the highest pocket density of every tracked chunk that has any radiation. */
    public static void forEachChunkMax(ServerLevel level, ChunkMaxConsumer consumer) {
        WorldRadiationData data = worldMap.get(level);
        if (data == null) return;
        for (ChunkRad cr : data.chunks.values()) {
            double max = 0.0;
            for (SectionRad sr : cr.sections) {
                // maxDensity is only raised by direct sets and increments, so after a decrement it
                // can sit above the true peak until the next decay or recompute.
                if (sr != null && sr.maxDensity > max) max = sr.maxDensity;
            }
            if (max > 0.0) consumer.accept(cr.cx, cr.cz, max);
        }
    }

    public static void markSectionForRebuild(ServerLevel level, BlockPos pos) {
        WorldRadiationData data = worldMap.get(level);
        if (data != null) data.markDirty(pos);
    }

    public static void tickServer(MinecraftServer server) {
        if (!GeneralConfig.enableRads || !RadiationConfig.enableChunkRads) return;

        // ticks advances only while both radiation switches are on. Destruction is handled on
        // every enabled tick, but the simulation runs only on scheduled ticks.
        ticks++;
        if (RadiationConfig.worldRadEffects) {
            for (ServerLevel level : server.getAllLevels()) {
                WorldRadiationData data = worldMap.get(level);
                if (data != null) RadiationWorldHandler.handleWorldDestruction(data);
            }
        }

        // Math.max keeps the modulus at least 1 when radTickRate is zero or negative. With
        // radTickRate 20, a step runs on every tick where ticks + 17 is a multiple of 20.
        if ((ticks + 17) % Math.max(1, RadiationConfig.radTickRate) != 0) return;

        workEpoch++;
        // Prepare every level before simulating any of them.
        List<WorldRadiationData> worlds = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            WorldRadiationData data = worldMap.get(level);
            if (data != null) worlds.add(data);
        }
        if (worlds.isEmpty()) return;
        for (WorldRadiationData data : worlds) data.prepare();
        for (WorldRadiationData data : worlds) {
            // A failed world has already been rolled back; the loop moves on to the next world,
            // and the failed world runs again at the next scheduled step.
            if (data.runParallelSimulation(workEpoch)) continue;
            Constants.LOG.error("[HBM] radiation step {} failed; retrying", workEpoch);
        }
    }
    // `ticks` counts enabled server ticks and schedules the step; `workEpoch` counts steps and
    // selects the sweep order and parities.
    static long ticks;
    static long workEpoch;

    /** Runs a task on the pool and waits for it on the calling thread. */
    static void submitJoin(Runnable task) {
        try {
            // Unwrapping the ExecutionException lets callers catch the worker's own
            // RuntimeException or Error, which the rollback in runParallelSimulation depends on.
            // Checked causes are wrapped.
            RAD_POOL.submit(task).get();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before rethrowing.
            Thread.currentThread().interrupt();
            throw new RuntimeException("radiation worker interrupted", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error error) throw error;
            if (cause instanceof RuntimeException runtime) throw runtime;
            throw new RuntimeException("radiation worker failed", cause);
        }
    }

    // -----------------------------------------------------------------
    // Chunk lifecycle forwarders.
    // -----------------------------------------------------------------

    public static void onChunkLoaded(ServerLevel level, LevelChunk chunk) {
        get(level).onChunkLoaded(chunk.getPos());
    }

    public static void onChunkUnloaded(ServerLevel level, LevelChunk chunk) {
        WorldRadiationData data = worldMap.get(level);
        if (data != null) data.onChunkUnloaded(chunk.getPos());
    }

    public static void flushForSave(ServerLevel level, boolean wait) {
        WorldRadiationData data = worldMap.get(level);
        if (data != null) data.flushForSave(wait);
    }

    /** After the server saved: persists every level's live chunks, flushing the sidecars if asked. */
    public static void onServerSave(MinecraftServer server, boolean flush) {
        for (ServerLevel level : server.getAllLevels()) flushForSave(level, flush);
    }

    /** A block is about to be replaced; a change of its resistance rebuilds the section's pockets. */
    public static void onBlockStateReplaced(LevelChunk chunk, BlockPos pos, BlockState state) {
        if (chunk.getLevel() instanceof ServerLevel level
                && (chunk.getBlockState(pos).getBlock() instanceof IRadResistantBlock || state.getBlock() instanceof IRadResistantBlock))
            markSectionForRebuild(level, pos);
    }

    /** Marks every tracked section of every level for a rebuild of its pockets. */
    public static void markAllForRebuild() {
        for (WorldRadiationData data : worldMap.values())
            for (ChunkRad cr : data.chunks.values())
                for (SectionRad sr : cr.sections) if (sr != null) sr.dirty = true;
    }

    /** The stored radiation of a chunk of the dimension, or null where none is stored or the level is not loaded. */
    public static byte @Nullable [] readSidecar(ResourceKey<Level> dimension, ChunkPos pos) {
        MinecraftServer server = ServerEvents.getCurrentServer();
        ServerLevel level = server == null ? null : server.getLevel(dimension);
        return level == null ? null : get(level).sidecar.read(pos).join();
    }

    /** Every state of the blocks that stop radiation by their code. */
    public static void forEachResistantState(Consumer<BlockState> consumer) {
        for (Block block : BuiltInRegistries.BLOCK)
            if (block instanceof IRadResistantBlock) block.getStateDefinition().getPossibleStates().forEach(consumer);
    }

    public static void closeWorld(ServerLevel level) {
        WorldRadiationData data = worldMap.remove(level);
        if (data != null) data.close();
    }

    public static void clearWorld(ServerLevel level) {
        WorldRadiationData data = worldMap.get(level);
        if (data != null) data.clearRadiation();
    }

    // -----------------------------------------------------------------
    // Per-world state.
    // -----------------------------------------------------------------

    private static WorldRadiationData get(ServerLevel level) {
        // The first write-side call for a level opens its sidecar and migrates the old saved data.
        return worldMap.computeIfAbsent(level, WorldRadiationData::new);
    }

    @FunctionalInterface
    public interface ChunkMaxConsumer {
        void accept(int cx, int cz, double max);
    }

    public static final class WorldRadiationData {
        final ServerLevel level;
        final int minSectionY;

        // Live chunk states and the sidecar store they persist into.
        final ChunkSidecar sidecar;
        final Long2ObjectMap<ChunkRad> chunks = new Long2ObjectOpenHashMap<>();
        // Sidecar reads started on chunk load; settled on the first access to that chunk.
        private final Long2ObjectMap<CompletableFuture<byte[]>> pendingReads = new Long2ObjectOpenHashMap<>();
        // Pockets queued for block destruction, drained by RadiationWorldHandler.
        final ConcurrentLinkedQueue<int[]> destructionQueue = new ConcurrentLinkedQueue<>();
        final AtomicInteger destructionQueueSize = new AtomicInteger();
        private static final int DESTRUCTION_QUEUE_CAP = 512;

        WorldRadiationData(ServerLevel level) {
            this.level = level;
            this.minSectionY = level.getMinSectionY();
            this.sidecar = ChunkSidecar.open(level, SIDECAR_NAME);
            migrateSavedData();
        }

        /** Moves data from the older SavedData store into the sidecar. */
        private void migrateSavedData() {
            RadiationSavedData.get(level).drainTo((cx, cz, densities) -> {
                byte[] payload = RadiationPayload.encode(densities);
                if (payload != null) sidecar.write(new ChunkPos(cx, cz), payload);
            });
        }

        void queueDestruction(int cx, int sy, int cz, int pocket) {
            // The size check and the increment are separate steps, so parallel decay workers can
            // push the count a little past the cap.
            if (destructionQueueSize.get() >= DESTRUCTION_QUEUE_CAP) return;
            destructionQueueSize.incrementAndGet();
            destructionQueue.offer(new int[] { cx, sy, cz, pocket });
        }

        int[] pollDestruction() {
            int[] k = destructionQueue.poll();
            // The count drops only when an entry was actually taken.
            if (k != null) destructionQueueSize.decrementAndGet();
            return k;
        }

        /**
         * Looks up (and optionally creates) the chunk state, first applying any pending
         * sidecar read for it; blocks until that read completes.
         */
        private ChunkRad chunkAt(int cx, int cz, boolean create) {
            long key = ChunkPos.pack(cx, cz);
            ChunkRad cr = chunks.get(key);
            if (cr == null && create) {
                cr = new ChunkRad(this, cx, cz);
                chunks.put(key, cr);
            }
            if (cr != null && !pendingReads.isEmpty()) settle(key, cr);
            return cr;
        }

        /** Applies a finished sidecar read; an empty read means nothing was stored. */
        private void settle(long key, ChunkRad cr) {
            var pending = pendingReads.remove(key);
            if (pending == null) return;
            // join blocks the calling thread until the sidecar read finishes.
            byte[] p = pending.join();
            // A null payload means nothing was stored, and storedFingerprint stays NOTHING_STORED.
            if (p == null) return;
            double[][] d = RadiationPayload.decode(p);
            if (d == null) {
                // Unreadable payload: drop it rather than crash.
                Constants.LOG.warn("[HBM] discarding unreadable stored radiation for chunk [{}, {}]", cr.cx, cr.cz);
                return;
            }
            cr.applyPending(d);
            // Recording the fingerprint of what was read means an unchanged chunk is not written
            // back on unload.
            cr.storedFingerprint = RadiationPayload.fingerprint(p);
        }

        /** Writes the chunk only when its payload fingerprint differs from the stored one. */
        private void persist(ChunkPos pos, ChunkRad cr) {
            byte[] payload = RadiationPayload.encode(cr.snapshot());
            // An empty chunk maps to NOTHING_STORED. A chunk that had stored data and is now empty
            // gets a null write, while one that never had data gets no write.
            long fp = payload == null ? NOTHING_STORED : RadiationPayload.fingerprint(payload);
            if (fp == cr.storedFingerprint) return;
            sidecar.write(pos, payload);
            cr.storedFingerprint = fp;
        }

        // -----------------------------------------------------------------
        // Coordinate access.
        // -----------------------------------------------------------------

        double getDensity(BlockPos pos) {
            ServerChunkCache cache = level.getChunkSource();
            // An unloaded chunk reads as 0 even if the sidecar holds data, and no state is
            // created.
            if (cache.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null) return 0.0;
            ChunkRad cr = chunkAt(pos.getX() >> 4, pos.getZ() >> 4, false);
            return cr == null ? 0.0 : cr.getDensity(pos);
        }

        void setDensity(BlockPos pos, double rads) {
            ChunkRad cr = loadedChunk(pos);
            if (cr != null) cr.setDensity(pos, rads);
        }

        void incrementDensity(BlockPos pos, double rads, double cap) {
            ChunkRad cr = loadedChunk(pos);
            if (cr != null) cr.incrementDensity(pos, rads, cap);
        }

        private ChunkRad loadedChunk(BlockPos pos) {
            ServerChunkCache cache = level.getChunkSource();
            // Writes to unloaded chunks are dropped.
            if (cache.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null) return null;
            return chunkAt(pos.getX() >> 4, pos.getZ() >> 4, true);
        }

        void markDirty(BlockPos pos) {
            ChunkRad cr = chunkAt(pos.getX() >> 4, pos.getZ() >> 4, false);
            if (cr != null) cr.markDirty(pos.getY());
        }

        // -----------------------------------------------------------------
        // Chunk lifecycle.
        // -----------------------------------------------------------------

        void onChunkLoaded(ChunkPos pos) {
            int cx = Compat.chunkX(pos);
            int cz = Compat.chunkZ(pos);
            ChunkRad cr = chunkAt(cx, cz, true);
            if (cr.hasRadiation()) return; // live state is already current
            // A second load before the first read is settled replaces the earlier future.
            pendingReads.put(ChunkPos.pack(cx, cz), sidecar.read(pos));
        }

        void onChunkUnloaded(ChunkPos pos) {
            long key = ChunkPos.pack(Compat.chunkX(pos), Compat.chunkZ(pos));
            ChunkRad cr = chunks.remove(key);
            // Skipping the write keeps live state that never received the stored data from
            // overwriting it.
            if (pendingReads.remove(key) != null) return; // stored data was never applied
            if (cr != null) persist(pos, cr);
        }

        /** @param wait true = flush the sidecar writes as well. */
        void flushForSave(boolean wait) {
            final var it = chunks.long2ObjectEntrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                // For the same reason, chunks whose stored data is still unapplied are not
                // persisted.
                if (pendingReads.containsKey(e.getLongKey())) continue;
                ChunkRad cr = e.getValue();
                persist(new ChunkPos(cr.cx, cr.cz), cr);
            }
            // With wait false, the sidecar writes are left queued rather than flushed.
            if (wait) sidecar.flush();
        }

        /** Persists all live chunks, then closes the sidecar. */
        void close() {
            flushForSave(false);
            sidecar.close();
        }

        /**
         * Drops all radiation: stored entries of tracked chunks are cleared in the sidecar,
         * and all in-memory state and queued destruction are discarded.
         */
        void clearRadiation() {
            final var it = chunks.values().iterator();
            while (it.hasNext()) {
                final ChunkRad cr = it.next();
                // Chunks whose fingerprint shows stored data, or whose stored read is still
                // unsettled, get a delete write.
                if (cr.storedFingerprint != NOTHING_STORED || pendingReads.containsKey(ChunkPos.pack(cr.cx, cr.cz)))
                    sidecar.write(new ChunkPos(cr.cx, cr.cz), null);
            }
            chunks.clear();
            pendingReads.clear();
            destructionQueue.clear();
            destructionQueueSize.set(0);
        }

        // -----------------------------------------------------------------
        // Live section lookup: never force-loads, null if absent.
        // -----------------------------------------------------------------

        LevelChunkSection section(int cx, int sy, int cz) {
            ServerChunkCache cache = level.getChunkSource();
            LevelChunk chunk = cache.getChunkNow(cx, cz);
            if (chunk == null) return null;
            // sy is an absolute section Y, so it is shifted to the chunk's zero-based section
            // index.
            int idx = sy - minSectionY;
            if (idx < 0 || idx >= chunk.getSections().length) return null;
            return chunk.getSection(idx);
        }

        // -----------------------------------------------------------------
        // Parallel simulation.
        // -----------------------------------------------------------------

        // Chunks taken by prepare(); the parallel sweep runs over this list.
        private transient List<ChunkRad> snapshot = List.of();

        /**
         * Server-thread phase: builds the graph of every radioactive section and of its six
         * neighbours, so the parallel sweep only reads already-built graphs.
         */
        void prepare() {
            // This runs on the server thread because building reads block states from the level
            // and chunkAt may insert into the plain hash map. Neither may happen once the parallel
            // sweep starts. Dirty graphs near radiation are also rebuilt here, since ensureBuilt
            // rebuilds anything marked dirty.
            snapshot = new ArrayList<>(chunks.values());
            for (ChunkRad cr : snapshot) {
                for (int i = 0; i < cr.sections.length; i++) {
                    SectionRad sr = cr.sections[i];
                    if (sr == null || sr.maxDensity <= RAD_EPSILON) continue;
                    // Neighbours get graphs so that radiation can spread into a section that is
                    // still empty. Indices outside the column are rejected inside ensureBuilt.
                    ensureBuilt(cr.cx, cr.cz, i);
                    ensureBuilt(cr.cx, cr.cz, i + 1);
                    ensureBuilt(cr.cx, cr.cz, i - 1);
                    ensureBuilt(cr.cx + 1, cr.cz, i);
                    ensureBuilt(cr.cx - 1, cr.cz, i);
                    ensureBuilt(cr.cx, cr.cz + 1, i);
                    ensureBuilt(cr.cx, cr.cz - 1, i);
                }
            }
            snapshot = new ArrayList<>(chunks.values()); // include chunks prepare just created
        }

        /** Builds the graph of a loaded section; no-op outside the world or loaded area. */
        private void ensureBuilt(int cx, int cz, int sectionIndex) {
            // This turns away ±1 from the top or bottom section. An unloaded neighbour chunk is
            // neither loaded nor tracked.
            if (sectionIndex < 0 || sectionIndex >= level.getSectionsCount()) return;
            if (level.getChunkSource().getChunkNow(cx, cz) == null) return;
            ChunkRad cr = chunkAt(cx, cz, true);
            SectionRad sr = cr.section(sectionIndex, true);
            if (sr != null) sr.ensureBuilt();
        }

        /**
         * Runs one step over {@link #snapshot}: X/Z face exchanges in coordinate-parity passes,
         * Y face exchanges in section-parity passes, then decay per chunk.
         *
         * @param epoch step number; selects the axis order and pass parities.
         * @return false when a worker threw; densities and the destruction queue are then
         * restored to their state before the step.
         */
        boolean runParallelSimulation(long epoch) {
            List<ChunkRad> all = snapshot;
            if (all.isEmpty()) return true;

            // Rollback image of every density array.
            List<double[][]> before = new ArrayList<>(all.size());
            for (ChunkRad cr : all) {
                double[][] snap = new double[cr.sections.length][];
                for (int i = 0; i < cr.sections.length; i++) {
                    SectionRad sr = cr.sections[i];
                    if (sr != null && sr.density != null) snap[i] = sr.density.clone();
                }
                before.add(snap);
            }
            // Decay can queue destruction entries during the step; this copy lets a failed step
            // drop them again.
            List<int[]> queuedBefore = new ArrayList<>(destructionQueue);
            try {
                // Epoch bits pick the starting parity per axis; epoch mod 6 picks the axis order.
                int step = (int) epoch;
                boolean fx = (step & 1) != 0;
                boolean fz = (step & 2) != 0;
                int fy = (step & 4) != 0 ? 1 : 0;
                int perm = step % 6;
                if (perm < 0) perm += 6;
                switch (perm) {
                    case 0 -> { sweepAxis(all, Axis.X, fx); sweepAxis(all, Axis.Z, fz); sweepY(all, fy); }
                    case 1 -> { sweepAxis(all, Axis.X, fx); sweepY(all, fy); sweepAxis(all, Axis.Z, fz); }
                    case 2 -> { sweepY(all, fy); sweepAxis(all, Axis.Z, fz); sweepAxis(all, Axis.X, fx); }
                    case 3 -> { sweepY(all, fy); sweepAxis(all, Axis.X, fx); sweepAxis(all, Axis.Z, fz); }
                    case 4 -> { sweepAxis(all, Axis.Z, fz); sweepAxis(all, Axis.X, fx); sweepY(all, fy); }
                    default -> { sweepAxis(all, Axis.Z, fz); sweepY(all, fy); sweepAxis(all, Axis.X, fx); }
                }

                // Decay runs only after all three axes finish without error; a failure anywhere
                // rolls back the exchanges together with the decay.
                double retention = retentionDt();
                // A parallel stream started inside a pool task runs on that same pool.
                submitJoin(() -> all.parallelStream().forEach(cr -> cr.decay(retention)));
                return true;
            } catch (RuntimeException | Error failure) {
                for (int c = 0; c < all.size(); c++) {
                    ChunkRad cr = all.get(c);
                    double[][] snap = before.get(c);
                    for (int i = 0; i < cr.sections.length; i++) {
                        SectionRad sr = cr.sections[i];
                        if (sr != null && snap[i] != null) {
                            // The clone itself is installed, so each rollback image is used at
                            // most once.
                            sr.density = snap[i];
                            sr.recomputeMax();
                        }
                    }
                }
                destructionQueue.clear();
                destructionQueue.addAll(queuedBefore);
                // The count is reset to the restored entries so the cap check matches the queue
                // again.
                destructionQueueSize.set(queuedBefore.size());
                Constants.LOG.error("[HBM] radiation worker failed; rolled back simulation step", failure);
                return false;
            }
        }

        /**
         * Exchanges every chunk with its +axis neighbour in two parity passes (even/odd
         * coordinate), so no chunk takes part in two exchanges within one pass. Missing
         * neighbours are skipped.
         */
        private void sweepAxis(List<ChunkRad> all, Axis axis, boolean flip) {
            for (int pass = 0; pass < 2; pass++) {
                // flip swaps which parity runs first, so the two pair sets take turns going first
                // from step to step.
                int p = flip ? 1 - pass : pass;
                submitJoin(() -> all.parallelStream().forEach(chunk -> {
                    int coord = axis == Axis.X ? chunk.cx : chunk.cz;
                    // A chunk of parity p exchanges only with its +1 neighbour, which has the
                    // other parity, so within one pass every chunk is in at most one pair and
                    // workers write disjoint sections without locks. On X, pass 0 pairs (0,1),
                    // (2,3), (-2,-1) and pass 1 pairs (1,2), (-1,0); & 1 also gives the right
                    // parity for negative coordinates.
                    if ((coord & 1) != p) return;
                    // Neighbours are read from the live map while the server thread is blocked in
                    // submitJoin; nothing in the parallel phase inserts chunks, so concurrent
                    // reads see a fixed map.
                    ChunkRad neighbor = axis == Axis.X
                        ? chunks.get(ChunkPos.pack(chunk.cx + 1, chunk.cz))
                        : chunks.get(ChunkPos.pack(chunk.cx, chunk.cz + 1));
                    if (neighbor == null) return;
                    // Both chunks have one slot per level section, so index i is the same height
                    // on both sides.
                    for (int i = 0; i < chunk.sections.length; i++)
                        exchangeFace(chunk.sections[i], neighbor.sections[i], axis);
                }));
            }
        }

        /** Exchanges the Y faces inside every chunk; chunks run in parallel. */
        private void sweepY(List<ChunkRad> all, int startParity) {
            submitJoin(() -> all.parallelStream().forEach(cr -> cr.exchangeY(startParity)));
        }
    }

    /**
     * Per-chunk state: lazily created sections plus the fingerprint of the last payload read
     * from or written to the sidecar.
     */
    static final class ChunkRad {
        final WorldRadiationData world;
        final int cx;
        final int cz;
        final SectionRad[] sections;
        long storedFingerprint = NOTHING_STORED; // last read/written payload

        ChunkRad(WorldRadiationData world, int cx, int cz) {
            this.world = world;
            this.cx = cx;
            this.cz = cz;
            this.sections = new SectionRad[world.level.getSectionsCount()];
        }

        private int index(int worldY) {
            // >> floors negative heights: y = -1 gives section -1, which is index 3 when
            // minSectionY is -4.
            return (worldY >> 4) - world.minSectionY;
        }

        private SectionRad section(int sectionIndex, boolean create) {
            if (sectionIndex < 0 || sectionIndex >= sections.length) return null;
            SectionRad sr = sections[sectionIndex];
            if (sr == null && create) {
                int sy = sectionIndex + world.minSectionY;
                sr = new SectionRad(world, cx, sy, cz);
                sections[sectionIndex] = sr;
            }
            return sr;
        }

        double getDensity(BlockPos pos) {
            SectionRad sr = section(index(pos.getY()), false);
            return sr == null ? 0.0 : sr.densityAt(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
        }

        void setDensity(BlockPos pos, double rads) {
            SectionRad sr = section(index(pos.getY()), true);
            if (sr != null) sr.setAt(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, rads);
        }

        void incrementDensity(BlockPos pos, double rads, double cap) {
            SectionRad sr = section(index(pos.getY()), true);
            if (sr != null) sr.incrementAt(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, rads, cap);
        }

        void markDirty(int worldY) {
            int i = index(worldY);
            // Only sections that already exist are marked; a missing section is built from the
            // current blocks when it is first created.
            if (i >= 0 && i < sections.length && sections[i] != null) sections[i].dirty = true;
        }

        boolean hasRadiation() {
            for (SectionRad sr : sections)
                if (sr != null && sr.maxDensity > RAD_EPSILON) return true;
            return false;
        }

        /** Y diffusion between vertically adjacent sections, in two parity passes. */
        void exchangeY(int startParity) {
            for (int pass = 0; pass < 2; pass++) {
                // A pass exchanges (parity, parity+1), (parity+2, parity+3) and so on. With
                // startParity 0 the first pass does (0,1), (2,3) and the second (1,2), (3,4), so
                // every internal boundary is crossed once per step.
                int parity = startParity ^ pass;
                for (int i = parity; i + 1 < sections.length; i += 2) {
                    exchangeFace(sections[i], sections[i + 1], Axis.Y);
                }
            }
        }

        void decay(double retention) {
            for (SectionRad sr : sections) if (sr != null) sr.decay(retention);
        }

        /** Densities of every radioactive section - the persist payload (null = nothing to store). */
        double[][] snapshot() {
            double[][] out = null;
            for (int i = 0; i < sections.length; i++) {
                SectionRad sr = sections[i];
                // Sections at or below RAD_EPSILON are left out, so tiny residue is not persisted.
                if (sr == null || sr.maxDensity <= RAD_EPSILON) continue;
                if (out == null) out = new double[sections.length][];
                out[i] = sr.density.clone();
            }
            return out;
        }

        /** Copies stored per-section densities into the sections, up to the sizes both sides have. */
        void applyPending(double[][] perSection) {
            for (int i = 0; i < perSection.length && i < sections.length; i++) {
                if (perSection[i] == null) continue;
                SectionRad sr = section(i, true);
                // Building first sizes density to the current pocket count. Stored values are
                // matched by pocket id, and any beyond the current count are dropped.
                sr.ensureBuilt();
                double[] d = perSection[i];
                for (int p = 0; p < d.length && p < sr.density.length; p++) sr.density[p] = d[p];
                sr.recomputeMax();
            }
        }
    }

    /**
     * Per-section cell graph. Pockets are flood-filled around radiation-resistant blocks
     * (WALL); faces are keyed by (pocketA, pocketB) pairs across section borders.
     */
    static final class SectionRad {
        final WorldRadiationData world;
        final int cx;
        final int sy;
        final int cz;

        boolean built;
        // Set by block edits; the next ensureBuilt rebuilds the graph and carries density over by cell.
        boolean dirty;
        short[] pocketOf;     // [4096] pocket id per cell, or WALL
        int pocketCount;
        double[] density;     // [pocketCount] radiation per pocket
        int[] volume;         // [pocketCount] cell counts
        // [pocketCount*6] distance from each pocket's centre of mass to the faces (-y,+y,-z,+z,-x,+x)
        float[] faceDist;
        double maxDensity;

        static final int SECTION_BLOCKS = 4096;

        SectionRad(WorldRadiationData world, int cx, int sy, int cz) {
            this.world = world;
            this.cx = cx;
            this.sy = sy;
            this.cz = cz;
        }

        /** Builds or rebuilds the graph; on a rebuild each new pocket takes the density of an old pocket sharing a cell with it. */
        void ensureBuilt() {
            if (built && !dirty) return;
            double[] oldDensity = built ? density : null;
            short[] oldPocketOf = built ? pocketOf : null;
            build();
            if (oldDensity != null && oldPocketOf != null) {
                double[] carried = new double[pocketCount];
                boolean[] set = new boolean[pocketCount];
                // Cells are scanned in index order. A new pocket takes the density of the old
                // pocket at the first cell that is open in both graphs. Densities are copied, not
                // split: an old pocket at 6 that is cut in two leaves both halves at 6, and a
                // pocket whose cells were all walls before starts at 0.
                for (int i = 0; i < SECTION_BLOCKS; i++) {
                    short np = pocketOf[i];
                    short op = oldPocketOf[i];
                    if (np == WALL || op == WALL || set[np]) continue;
                    carried[np] = oldDensity[op];
                    set[np] = true;
                }
                density = carried;
                recomputeMax();
            }
            dirty = false;
        }

        private void build() {
            LevelChunkSection sec = world.section(cx, sy, cz);
            pocketOf = new short[SECTION_BLOCKS];

            if (sec == null || sec.hasOnlyAir()) {
                // Missing or empty section: a single pocket spanning all cells.
                Arrays.fill(pocketOf, (short) 0);
                pocketCount = 1;
                density = density == null || density.length != 1 ? new double[] { 0.0 } : density;
                volume = new int[] { SECTION_BLOCKS };
                // A centre of mass at 7.5 on every axis gives 7.5 + 0.5 = 8 to each face, the same
                // as the general formula.
                faceDist = new float[] { 8f, 8f, 8f, 8f, 8f, 8f };
                built = true;
                return;
            }

            boolean[] wall = new boolean[SECTION_BLOCKS];
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = sec.getBlockState(x, y, z);
                        if (state.getBlock() instanceof IRadResistantBlock r
                            && r.isRadResistant(world.level, new BlockPos(
                                (cx << 4) + x, (sy << 4) + y, (cz << 4) + z))) {
                            wall[idx(x, y, z)] = true;
                        }
                    }
                }
            }

            // Flood-fill non-wall cells into pockets; wall cells stay WALL.
            Arrays.fill(pocketOf, WALL);
            // A cell is marked when it is pushed, so it enters the stack at most once and 4096
            // slots always suffice.
            int[] stack = new int[SECTION_BLOCKS];
            List<Integer> vols = new ArrayList<>();
            List<long[]> sums = new ArrayList<>(); // (sumX, sumY, sumZ)
            // There are at most 4096 pockets, so every id fits in a short and never equals WALL.
            short pocket = 0;
            for (int start = 0; start < SECTION_BLOCKS; start++) {
                if (wall[start] || pocketOf[start] != WALL) continue;
                int sp = 0;
                stack[sp++] = start;
                pocketOf[start] = pocket;
                int vol = 0;
                long sumX = 0, sumY = 0, sumZ = 0;
                while (sp > 0) {
                    int cur = stack[--sp];
                    vol++;
                    // This is the inverse of idx: x comes from bits 0-3, z from bits 4-7 and y
                    // from bits 8-11.
                    int x = cur & 15, y = (cur >> 8) & 15, z = (cur >> 4) & 15;
                    sumX += x; sumY += y; sumZ += z;
                    if (x > 0) sp = push(stack, sp, idx(x - 1, y, z), wall, pocket);
                    if (x < 15) sp = push(stack, sp, idx(x + 1, y, z), wall, pocket);
                    if (z > 0) sp = push(stack, sp, idx(x, y, z - 1), wall, pocket);
                    if (z < 15) sp = push(stack, sp, idx(x, y, z + 1), wall, pocket);
                    if (y > 0) sp = push(stack, sp, idx(x, y - 1, z), wall, pocket);
                    if (y < 15) sp = push(stack, sp, idx(x, y + 1, z), wall, pocket);
                }
                vols.add(vol);
                sums.add(new long[] { sumX, sumY, sumZ });
                pocket++;
            }
            pocketCount = pocket;
            volume = new int[pocketCount];
            faceDist = new float[pocketCount * 6];
            for (int i = 0; i < pocketCount; i++) {
                int vol = vols.get(i);
                // Every pocket holds at least its start cell, so volume is never 0 and 1/volume in
                // exchangeFace stays finite.
                volume[i] = vol;
                long[] s = sums.get(i);
                double comX = (double) s[0] / vol, comY = (double) s[1] / vol, comZ = (double) s[2] / vol;
                // Cell centres sit at coordinate + 0.5 and the faces at 0 and 16. A one-cell
                // pocket at y = 0 is 0.5 from -y and 15.5 from +y, so every entry is at least 0.5.
                faceDist[i * 6]     = (float) (comY + 0.5);
                faceDist[i * 6 + 1] = (float) (15.5 - comY);
                faceDist[i * 6 + 2] = (float) (comZ + 0.5);
                faceDist[i * 6 + 3] = (float) (15.5 - comZ);
                faceDist[i * 6 + 4] = (float) (comX + 0.5);
                faceDist[i * 6 + 5] = (float) (15.5 - comX);
            }
            // Density is carried over by ensureBuilt; size the array to the new graph.
            density = new double[pocketCount];
            built = true;
        }

        private int push(int[] stack, int sp, int i, boolean[] wall, short pocket) {
            if (!wall[i] && pocketOf[i] == WALL) {
                pocketOf[i] = pocket;
                stack[sp++] = i;
            }
            return sp;
        }

        double densityAt(int x, int y, int z) {
            ensureBuilt();
            short p = pocketOf[idx(x, y, z)];
            return p == WALL ? 0.0 : density[p];
        }

        void setAt(int x, int y, int z, double rads) {
            ensureBuilt();
            short p = pocketOf[idx(x, y, z)];
            if (p == WALL) return;
            double d = sanitize(rads);
            density[p] = d;
            if (d > maxDensity) maxDensity = d;
        }

        // Adds to the pocket in one step; a positive amount is clamped at cap and skipped
        // when the pocket is already at or above it.
        void incrementAt(int x, int y, int z, double rads, double cap) {
            // Tiny amounts are ignored before the graph is built or touched.
            if (Math.abs(rads) < RAD_EPSILON) return;
            ensureBuilt();
            short p = pocketOf[idx(x, y, z)];
            if (p == WALL) return;
            double current = density[p];
            if (rads > 0.0 && current >= cap) return;
            double next = current + rads;
            if (next > cap) next = cap;
            next = sanitize(next);
            density[p] = next;
            if (next > maxDensity) maxDensity = next;
        }

        /**
         * Multiplies every pocket by the retention factor, snaps small residue to zero, and
         * randomly queues strongly radioactive pockets for block destruction.
         */
        void decay(double retention) {
            // Unbuilt or quiet sections are not scaled; only their max is reset.
            if (!built || maxDensity <= RAD_EPSILON) {
                maxDensity = 0.0;
                return;
            }
            double max = 0.0;
            for (int i = 0; i < density.length; i++) {
                double d = sanitize(density[i] * retention);
                density[i] = d;
                if (d > max) max = d;
                // 1% chance per step for pockets at 5 or more.
                if (d >= 5 && RadiationConfig.worldRadEffects
                    && ThreadLocalRandom.current().nextInt(100) == 0) {
                    world.queueDestruction(cx, sy, cz, i);
                }
            }
            maxDensity = max;
        }

        void recomputeMax() {
            double max = 0.0;
            if (density != null) for (double d : density) if (d > max) max = d;
            maxDensity = max;
        }
    }

    /** Cell index inside a 16³ section: x fastest, then z, then y. */
    static int idx(int x, int y, int z) {
        // Example: idx(3, 2, 1) = 512 + 16 + 3 = 531.
        return (y << 8) | (z << 4) | x;
    }

    // -----------------------------------------------------------------
    // Cross-section face diffusion.
    // -----------------------------------------------------------------

    private enum Axis { X, Y, Z }

    // Pair-key packing: (pocketA << 11) | pocketB.
    private static final int PAIR_KEY_BITS = 11;
    private static final int PAIR_KEY_MASK = (1 << PAIR_KEY_BITS) - 1;

    /**
     * Diffuses between the pockets of two sections that touch across their shared face
     * (src on the negative side, dst on the positive side). Each touching pocket pair relaxes
     * toward its volume-weighted mean at a rate set by the contact area, the pockets' distances
     * to the face and the diffusivity.
     */
    private static void exchangeFace(SectionRad src, SectionRad dst, Axis axis) {
        if (src == null || dst == null || !src.built || !dst.built) return;
        if (src.maxDensity <= RAD_EPSILON && dst.maxDensity <= RAD_EPSILON) {
            return;
        }
        // A section made entirely of wall cells has no pockets and takes no part in exchanges.
        if (src.pocketCount == 0 || dst.pocketCount == 0) return;

        int srcFace, dstFace;
        switch (axis) {
            // These index the (-y,+y,-z,+z,-x,+x) layout of faceDist: the positive face of src
            // meets the negative face of dst.
            case X -> { srcFace = 5; dstFace = 4; } // +x / -x
            case Y -> { srcFace = 1; dstFace = 0; } // +y / -y
            default -> { srcFace = 3; dstFace = 2; } // +z / -z
        }

        // Contact area per (src pocket, dst pocket) pair over the 16x16 face, in a small
        // linearly scanned table.
        int[] keys = new int[64];
        int[] w = new int[64];
        int n = 0;
        for (int u = 0; u < 16; u++) {
            for (int v = 0; v < 16; v++) {
                int cs, cd;
                switch (axis) {
                    // For X, u and v run over y and z, and the src cell at x = 15 touches the dst
                    // cell at x = 0. Y uses x and z, and Z uses x and y.
                    case X -> { cs = idx(15, u, v); cd = idx(0, u, v); }
                    case Y -> { cs = idx(u, 15, v); cd = idx(u, 0, v); }
                    default -> { cs = idx(u, v, 15); cd = idx(u, v, 0); }
                }
                short ps = src.pocketOf[cs];
                short pd = dst.pocketOf[cd];
                if (ps == WALL || pd == WALL) continue;
                // The key is split back with >>> and the 11-bit mask further down, which returns
                // both ids only while the dst pocket id is below 2048.
                int key = (ps << PAIR_KEY_BITS) | pd;
                int found = -1;
                for (int i = 0; i < n; i++) {
                    if (keys[i] == key) { found = i; break; }
                }
                if (found >= 0) {
                    w[found]++;
                } else {
                    if (n == keys.length) {
                        keys = Arrays.copyOf(keys, n * 2);
                        w = Arrays.copyOf(w, n * 2);
                    }
                    keys[n] = key;
                    w[n] = 1;
                    n++;
                }
            }
        }
        if (n == 0) return;

        double diffusionDt = diffusionDt();
        boolean changed = false;
        for (int i = 0; i < n; i++) {
            int ps = keys[i] >>> PAIR_KEY_BITS;
            int pd = keys[i] & PAIR_KEY_MASK;
            double rs = src.density[ps];
            double rd = dst.density[pd];
            // When both densities are equal, rStar equals both and the update would change
            // nothing.
            if (rs == rd) continue;
            double invVs = 1.0 / src.volume[ps];
            double invVd = 1.0 / dst.volume[pd];
            double denomInv = invVs + invVd;
            double distSum = src.faceDist[ps * 6 + srcFace] + dst.faceDist[pd * 6 + dstFace];
            if (distSum <= 0.0) continue;
            // Each pair's gap to rStar shrinks by the factor e, which lies in (0, 1], so neither
            // side ever passes the mean. The exponent grows with the contact cells w and the
            // diffusivity, and falls as the summed centre-to-face distances grow.
            double e = Math.exp(-(w[i] / distSum * denomInv * diffusionDt));
            // With volumes Vs and Vd this equals (rs*Vs + rd*Vd) / (Vs + Vd), the volume-weighted
            // mean. Example: Vs = 100, rs = 8, Vd = 300, rd = 0 gives rStar = 800 / 400 = 2.
            double rStar = (rs * invVd + rd * invVs) / denomInv;
            // Both sides move toward rStar by the same factor e, so rs*Vs + rd*Vd is unchanged and
            // radiation is only moved between pockets. In the example with e = 0.5, src becomes 5
            // and dst becomes 1, and 5*100 + 1*300 is still 800.
            src.density[ps] = rStar + (rs - rStar) * e;
            dst.density[pd] = rStar + (rd - rStar) * e;
            changed = true;
        }
        // maxDensity is refreshed only when some pair moved.
        if (changed) {
            src.recomputeMax();
            dst.recomputeMax();
        }
    }
}
