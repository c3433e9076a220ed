package com.selnera.entity.effect;

import com.selnera.Constants;
import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.blocks.ModTerrainBlocks;
import com.selnera.blocks.bomb.BlockVolcano;
import com.selnera.blocks.generic.BlockFallout;
import com.selnera.blocks.multiblock.BlockMultiblockCell;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.config.BombConfig;
import com.selnera.config.FalloutConfig;
import com.selnera.config.GeneralConfig;
import com.selnera.entity.logic.EntityChunkLoader;
import com.selnera.mixin.FireBlockAccessor;
import com.selnera.util.ChunkCarver;
import com.selnera.world.biome.ModBiomes;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;
import dev.golem.core.world.Biomes;
import dev.golem.core.world.Chunks;
import dev.golem.core.world.Compat;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Fallout sweep: gathers the chunks inside the blast radius, scans them on the common pool and
 * applies the planned block, falling-block and biome changes on the server thread within a
 * per-tick time budget.
 */
public class EntityFalloutRain extends CompatEntity {

    private static final int MAX_SOLID_DEPTH = 3;

    private static final int MIN_ANGLE_STEPS = 18;
    /** Distance in blocks between samples along each spoke from the centre to the ring. */
    private static final int SPOKE_STEP_BLOCKS = 8;

    /** Upper bound on the configured request window of each scan worker. */
    private static final int MAX_CLAIM_WINDOW_PER_WORKER = 256;

    /** Retries per chunk after scan failures before the sweep aborts. */
    private static final int MAX_SCAN_FAILURE_RETRIES = 3;

    /** Radius of the sweep in blocks. */
    private int scale = 1;

    /**
     * Step counter: {@link #step} reports true on the passes where the counter reaches 0 and then
     * re-arms it with the {@code fDelay} passed in, so config changes apply from the next cycle.
     */
    public static final class TickDelay {
        /**
         * The counter counts down by one per step. With fDelay 2, starting at 0, the steps return
         * true, false, false, true: work happens on every (fDelay + 1)-th pass.
         */
        private int delay;

        public TickDelay(int initial) { this.delay = initial; }

        /** Advance one pass; returns true on the passes that do the real work. */
        public boolean step(int fDelay) {
            boolean apply = delay <= 0;
            if (apply) delay = fDelay;
            delay--;
            return apply;
        }
    }

    /**
     * Starting at fDelay means the first apply happens on pass fDelay + 1 rather than on the very
     * first tick.
     */
    private final TickDelay tickDelay = new TickDelay(BombConfig.fDelay);

    /** Shared chunk-loader component; see {@link EntityChunkLoader}. */
    private final EntityChunkLoader chunkLoader = new EntityChunkLoader(this, 0);

    /** Chunks inside the ring still to be scanned, nearest at the end ({@link #gatherChunks}). */
    private LongArrayList chunksToProcess = new LongArrayList();
    /** Chunks on the ring itself; their scans are clamped to the radius. */
    private LongArrayList outerChunksToProcess = new LongArrayList();
    /**
     * Latches the one-time {@link #gatherChunks} call. Kept explicit rather than inferred from the
     * worklists, which are also empty once every chunk has been processed.
     */
    private boolean gathered = false;

    /**
     * Chunk positions whose scan has been requested, is running on the common pool or is finished
     * and waiting for application.
     */
    private final LongOpenHashSet inFlight = new LongOpenHashSet();
    /** Requested chunks that are not resident yet. */
    private final LongOpenHashSet claimedChunks = new LongOpenHashSet();
    /** Number of claims this sweep holds on each chunk. */
    private final it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap claimRefs = new it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap();
    /** Chunks for which this entity currently holds a loading claim; released in {@link #remove}. */
    private final LongOpenHashSet heldChunks = new LongOpenHashSet();

    private int activeScans;
    private final ConcurrentLinkedQueue<ChunkScan> completedScans = new ConcurrentLinkedQueue<>();
    /** Failed scan attempts per chunk. */
    private final Long2IntOpenHashMap scanFailures = new Long2IntOpenHashMap();
    /** Set once a chunk has failed beyond its retry budget; the entity is discarded. */
    private boolean failed;
    private ChunkScan applying;

    /** Sweep instrumentation for the diagnostic summary. */
    private final long createdAt = System.currentTimeMillis();
    private long chunkResolveMs, applyMs;
    private int chunksResolved, chunksRequested, writesApplied, writesFallout, writesFire, writesOther, writesFalling,
            cellsNotified, fallingMarkersApplied, duplicateStateWritesRemoved, duplicateFallingMarkersRemoved;
    /** Per-category time in nanoseconds. */
    private long msFallout, msFire, msOther, msFalling, msNotify, msPlace, msNeighbours, msShapes;
    /** Notified cells on a chunk border, and those whose neighbour chunk was not loaded. */
    private int borderCells, borderCellsMissingNeighbour;
    private int chunkWaitPolls, centreApplyParks, neighbourhoodParks;
    /** True iff the most recent {@link #applyWrites} returned false by parking (non-resident
     *  centre or neighbourhood) rather than by exhausting its time budget; lets
     *  {@link #applyScansTimed} rotate past a parked scan. */
    private boolean lastApplyParked;
    private int peakClaims, peakUnresolvedRequests;
    private final int scanParallelism = Math.max(1, ForkJoinPool.commonPool().getParallelism());
    private final int claimWindowPerWorker =
            Math.max(1, Math.min(MAX_CLAIM_WINDOW_PER_WORKER, BombConfig.falloutClaimWindow));
    /** Maximum number of requested chunks that may be unresolved at once. */
    private final int maxUnresolvedRequests = scanParallelism * claimWindowPerWorker;
    /** Server tick gaps observed while the sweep runs. */
    private long lastTickAt, maxTickGapMs, sumTickGapMs;
    private int tickGaps;
    /** Neighbour-pass time spent on border cells whose neighbour chunk was not loaded. */
    private long msBorderMissing;
    private int sweepTicks;
    /** Ensures the summary is logged only once. */
    private boolean logged;

    public EntityFalloutRain(final EntityType<?> entityType, final Level level) {
        super(entityType, level);
    }

    public void setScale(final int scale) {
        this.scale = Math.max(scale, 1);
    }

    public int getScale() {
        return this.scale;
    }

    public void startChunkLoading() {
        chunkLoader.tick();
    }

    public boolean isChunkLoading() {
        return chunkLoader.isLoading();
    }

    /** Number of chunk loads this sweep has requested on demand. */
    public int getChunksRequested() {
        return chunksRequested;
    }

    /** Highest number of unresolved chunk requests seen during the sweep. */
    public int getPeakUnresolvedRequests() {
        return peakUnresolvedRequests;
    }

    public int getMaxUnresolvedRequests() {
        return maxUnresolvedRequests;
    }

    /** Test hook for {@link #stompColumn}: returns the planned state writes for one column in
     *  insertion order. */
    public static Map<BlockPos, BlockState> stompColumnForTest(
            ServerLevel level, int worldX, int worldZ, double distPercent, RandomSource rand) {
        ChunkScan scan = new ChunkScan(ChunkPos.pack(worldX >> 4, worldZ >> 4));
        stompColumn(scan, level.getChunk(worldX >> 4, worldZ >> 4), worldX, worldZ, distPercent, rand);
        Map<BlockPos, BlockState> writes = new LinkedHashMap<>();
        for (BlockWrite write : scan.stateWrites) writes.put(BlockPos.of(write.pos()), write.state());
        return writes;
    }

    /** Test hook for the write-deduplication contract of {@link ChunkScan}. */
    public static boolean writeDeduplicationContractForTest(BlockState firstState, BlockState lastState) {
        ChunkScan scan = new ChunkScan(0);
        long pos = BlockPos.asLong(1, 2, 3);
        scan.addFallingMarker(pos, firstState);
        scan.addFallingMarker(pos, lastState);
        scan.addStateWrite(pos, firstState);
        scan.addStateWrite(pos, lastState);
        return scan.stateWrites.size() == 1
                && scan.stateWrites.get(0).pos() == pos
                && scan.stateWrites.get(0).state() == lastState
                && scan.fallingWrites.size() == 1
                && scan.fallingWrites.get(0).pos() == pos
                && scan.fallingWrites.get(0).state() == firstState
                && scan.duplicateStateWrites == 1
                && scan.duplicateFallingMarkers == 1;
    }

    @Override protected void defineData(SynchedData data) {}

    protected boolean onHurt(final DamageSource source, final float amount) {
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel level)) return;

        // A scan failed beyond its retry budget.
        if (failed) {
            discard();
            return;
        }

        chunkLoader.tick();

        // One-time gather of the sweep's chunk worklist, latched by an explicit flag.
        if (!gathered && chunksToProcess.isEmpty() && outerChunksToProcess.isEmpty()) {
            gatherChunks();
        }
        gathered = true;

        // Reads the fallout entries on the server thread before scans are dispatched.
        FalloutConfig.entries();

        dispatchScans(level);

        if (tickDelay.step(BombConfig.fDelay)) applyScans(level);

        sweepTicks++;
        long nowMs = System.currentTimeMillis();
        if (lastTickAt != 0) {
            long gap = nowMs - lastTickAt;
            sumTickGapMs += gap;
            tickGaps++;
            if (gap > maxTickGapMs) maxTickGapMs = gap;
        }
        lastTickAt = nowMs;

        // Done once nothing is left to scan, apply or wait for.
        if (chunksToProcess.isEmpty() && outerChunksToProcess.isEmpty()
                && inFlight.isEmpty() && completedScans.isEmpty() && applying == null
                && claimedChunks.isEmpty()) {
            logSummary();
            discard();
        }
    }

    /**
     * A resident chunk scans immediately. On-demand requests are limited to
     * {@link #maxUnresolvedRequests}; requested chunks that have become resident are scanned first.
     */
    private void dispatchScans(ServerLevel level) {
        int scanLimit = scanParallelism;
        int requestLimit = maxUnresolvedRequests;

        if (!claimedChunks.isEmpty()) {
            LongIterator it = claimedChunks.iterator();
            while (it.hasNext() && activeScans < scanLimit) {
                long pos = it.nextLong();
                // getChunkNow only returns chunks already loaded and never loads one. A requested
                // chunk therefore stays in claimedChunks and is polled again every tick until it
                // becomes resident.
                LevelChunk resident = level.getChunkSource().getChunkNow(ChunkPos.getX(pos), ChunkPos.getZ(pos));
                if (resident == null) { chunkWaitPolls++; continue; }
                it.remove();
                // The claims for this chunk and its neighbours were already taken when it was
                // requested, so no second claimWithNeighbours call is made here.
                submitScan(pos, resident, outerChunksToProcess.contains(pos));
            }
        }

        // The loop keeps going while either a scan slot or a request slot is free. A resident
        // chunk still needs a scan slot (checked below), and a non-resident chunk needs a request
        // slot, so each branch returns when its own limit is reached.
        while (activeScans < scanLimit || claimedChunks.size() < requestLimit) {
            boolean clamp = false;
            long pos = nextUndispatched(chunksToProcess);
            if (pos == Long.MIN_VALUE) {
                pos = nextUndispatched(outerChunksToProcess);
                clamp = true;
            }
            if (pos == Long.MIN_VALUE) return;

            int chunkX = ChunkPos.getX(pos), chunkZ = ChunkPos.getZ(pos);
            LevelChunk resident = level.getChunkSource().getChunkNow(chunkX, chunkZ);
            if (resident != null) {
                if (activeScans >= scanLimit) return;
                ++chunksResolved;
                claimWithNeighbours(chunkX, chunkZ);
                submitScan(pos, resident, clamp);
                continue;
            }

            if (claimedChunks.size() >= requestLimit) return;
            long before = System.currentTimeMillis();
            claimWithNeighbours(chunkX, chunkZ);
            chunkResolveMs += System.currentTimeMillis() - before;
            claimedChunks.add(pos);
            peakUnresolvedRequests = Math.max(peakUnresolvedRequests, claimedChunks.size());
            ++chunksResolved;
            ++chunksRequested;
            // A requested chunk is marked in flight right away, so nextUndispatched skips it while
            // it loads. submitScan adds it again once the chunk is resident, which has no effect
            // on the set.
            inFlight.add(pos);
        }
    }

    /** Claims the chunk and its eight neighbours, since applying writes touches the neighbourhood. */
    private void claimWithNeighbours(int chunkX, int chunkZ) {
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) claimOne(ChunkPos.pack(chunkX + dx, chunkZ + dz));
        }
    }

    private void releaseWithNeighbours(int chunkX, int chunkZ) {
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) releaseOne(ChunkPos.pack(chunkX + dx, chunkZ + dz));
        }
    }

    /** Reference-counted claim; only the first claim of a chunk requests loading. */
    private void claimOne(long pos) {
        // addTo returns the count before the increment, so 0 means this is the first claim. Each
        // later claim only raises the count and keeps the single load request.
        if (claimRefs.addTo(pos, 1) == 0) {
            heldChunks.add(pos);
            Chunks.claimForLoading((ServerLevel) level(), ChunkPos.getX(pos), ChunkPos.getZ(pos));
            peakClaims = Math.max(peakClaims, claimRefs.size());
        }
    }

    private void releaseOne(long pos) {
        // addTo returns the count before the decrement, so subtracting 1 gives the new count. At
        // zero or below, the entry is removed, and the load request is released only if this
        // entity actually holds it.
        if (claimRefs.addTo(pos, -1) - 1 <= 0) {
            claimRefs.remove(pos);
            if (heldChunks.remove(pos)) {
                Chunks.releaseForLoading((ServerLevel) level(), ChunkPos.getX(pos), ChunkPos.getZ(pos));
            }
        }
    }

    /** Releases the claims taken for a chunk and its neighbours. */
    private void dropClaim(long pos) {
        releaseWithNeighbours(ChunkPos.getX(pos), ChunkPos.getZ(pos));
    }

    private void submitScan(long pos, LevelChunk chunk, boolean clamp) {
        inFlight.add(pos);
        activeScans++;
        // Position and radius are copied before the task starts, so the worker never reads entity
        // fields while the server thread changes them.
        double entityX = getX();
        double entityZ = getZ();
        int radius = getScale();
        ChunkScan scan = new ChunkScan(pos);
        try {
            ForkJoinPool.commonPool().execute(() -> {
                try {
                    scanChunk(scan, chunk, clamp, entityX, entityZ, radius);
                    // completed is set only after scanChunk returns. A scan queued with a failure,
                    // or one that threw partway, reaches applyScansTimed with completed false and
                    // takes the retry path.
                    scan.completed = true;
                } catch (Throwable throwable) {
                    scan.failure = throwable;
                } finally {
                    // Every submitted scan ends up in completedScans exactly once, success or
                    // failure, so activeScans is always decremented by the apply side.
                    completedScans.add(scan);
                }
            });
        } catch (Throwable throwable) {
            // Apply turns this into the retry path.
            scan.failure = throwable;
            completedScans.add(scan);
        }
    }

    /**
     * The list is walked from the end because sortByDistance puts the nearest chunk last.
     * Long.MIN_VALUE is used as the "none left" sentinel.
     */
    private long nextUndispatched(LongArrayList positions) {
        for (int index = positions.size() - 1; index >= 0; --index) {
            long pos = positions.getLong(index);
            if (!inFlight.contains(pos)) return pos;
        }
        return Long.MIN_VALUE;
    }

    private void applyScans(ServerLevel level) {
        long applyStartedMs = System.currentTimeMillis();
        try {
            applyScansTimed(level);
        } finally {
            applyMs += System.currentTimeMillis() - applyStartedMs;
        }
    }

    private void logSummary() {
        if (logged || !GeneralConfig.logDiagnostics()) return;
        logged = true;
        long totalMs = System.currentTimeMillis() - createdAt;
        Constants.LOG.info(
                "[FALLOUT] scale={} done in {} ms wall over {} ticks: "
                        + "chunks {} ms ({} resolved, {} requested on demand), apply {} ms ({} writes, {} writes/ms)",
                getScale(), totalMs, sweepTicks, chunkResolveMs, chunksResolved, chunksRequested,
                applyMs, writesApplied, applyMs > 0 ? writesApplied / applyMs : writesApplied);
        Constants.LOG.info(
                "[FALLOUT]   writes: terrain {} in {} ms | ash {} in {} ms | fire {} in {} ms | "
                        + "falling-block fall calls {} from {} unique markers in {} ms",
                writesOther, msOther / 1_000_000, writesFallout, msFallout / 1_000_000, writesFire, msFire / 1_000_000,
                writesFalling, fallingMarkersApplied, msFalling / 1_000_000);
        Constants.LOG.info(
                "[FALLOUT]   scan dedup: {} superseded state writes and {} duplicate falling markers removed before apply",
                duplicateStateWritesRemoved, duplicateFallingMarkersRemoved);
        Constants.LOG.info(
                "[FALLOUT]   notify pass: {} cells in {} ms ({} cells/ms) = "
                        + "onPlace/removal {} ms + updateNeighborsAt {} ms [{}] + updateNeighbourShapes {} ms [{}]",
                cellsNotified, msNotify / 1_000_000,
                msNotify > 1_000_000 ? cellsNotified / (msNotify / 1_000_000) : cellsNotified,
                msPlace / 1_000_000, msNeighbours / 1_000_000,
                BombConfig.falloutNeighbourUpdates ? "on" : "OFF",
                msShapes / 1_000_000, BombConfig.falloutShapeUpdates ? "on" : "OFF");
        Constants.LOG.info(
                "[FALLOUT]   border cells: {} of them, {} with an unloaded neighbour chunk, " +
                        "costing {} ms of the neighbour pass",
                borderCells, borderCellsMissingNeighbour, msBorderMissing / 1_000_000);
        Constants.LOG.info(
                "[FALLOUT]   loading pipeline: {} scan workers x {} request window = {} unresolved " +
                        "requests max (+ up to {} active scans); peak {} unresolved/{} unique chunks; " +
                        "waits: {} chunk polls, {} centre apply parks, {} neighbourhood parks",
                scanParallelism, claimWindowPerWorker, maxUnresolvedRequests, scanParallelism,
                peakUnresolvedRequests, peakClaims, chunkWaitPolls, centreApplyParks,
                neighbourhoodParks);
        Constants.LOG.info(
                "[FALLOUT]   server tick gap while sweeping: mean {} ms, worst {} ms over {} gaps — " +
                        "the sweep's own work was {} ms of it",
                tickGaps > 0 ? sumTickGapMs / tickGaps : 0, maxTickGapMs, tickGaps,
                applyMs + chunkResolveMs);
    }

    private void applyScansTimed(ServerLevel level) {
        // The budget is BombConfig.mk5 milliseconds per applying tick, turned into a nanosecond
        // deadline; for example 40 gives 40,000,000 ns. Every pass checks this deadline only every
        // 64 items, so a tick can overrun it by up to 63 writes.
        long deadlineNs = System.nanoTime() + BombConfig.mk5 * 1_000_000L;
        int parksThisTick = 0;
        while (true) {
            if (applying == null) applying = completedScans.poll();
            if (applying == null) return;
            if (!applying.completed) {
                long pos = applying.chunkPos;
                // addTo returns the count before the increment, so the first failure gives
                // failuresBeforeAttempt 0 and failures 1. With MAX_SCAN_FAILURE_RETRIES at 3,
                // failures 1 to 3 retry and the fourth aborts the sweep.
                int failuresBeforeAttempt = scanFailures.addTo(pos, 1);
                int failures = failuresBeforeAttempt + 1;
                // Forget the failed scan so the chunk can be dispatched again.
                activeScans--;
                inFlight.remove(pos);
                dropClaim(pos);
                Throwable failure = applying.failure;
                applying = null;
                if (failures <= MAX_SCAN_FAILURE_RETRIES) {
                    Constants.LOG.error(
                            "[FALLOUT] chunk scan failed for [{}, {}]; retry {}/{}",
                            ChunkPos.getX(pos), ChunkPos.getZ(pos), failures,
                            MAX_SCAN_FAILURE_RETRIES, failure);
                    continue;
                }

                Constants.LOG.error(
                        "[FALLOUT] chunk scan failed {} times for [{}, {}]; aborting sweep",
                        failures, ChunkPos.getX(pos), ChunkPos.getZ(pos), failure);
                failed = true;
                discard();
                return;
            }
            lastApplyParked = false;
            if (!applyWrites(level, applying, deadlineNs)) {
                // A budget stop ends the tick; a parked scan is moved to the back of the queue so
                // the scans behind it can proceed.
                if (!lastApplyParked) return;
                completedScans.add(applying);
                applying = null;
                // Parking stops once more scans have been parked this tick than remain queued, so
                // a queue where every scan is waiting on unloaded chunks cannot spin until the
                // deadline.
                if (++parksThisTick > completedScans.size() || System.nanoTime() >= deadlineNs) return;
                continue;
            }
            long pos = applying.chunkPos;
            duplicateStateWritesRemoved += applying.duplicateStateWrites;
            duplicateFallingMarkersRemoved += applying.duplicateFallingMarkers;
            activeScans--;
            inFlight.remove(pos);
            dropClaim(pos);
            // A chunk leaves its worklist only after a successful apply, so a save taken mid-sweep
            // still lists every chunk not yet fully applied. A reload rescans those chunks.
            chunksToProcess.rem(pos);
            outerChunksToProcess.rem(pos);
            scanFailures.remove(pos);
            applying = null;
        }
    }

    /**
     * Everything the parallel scan planned for one chunk: deduplicated state writes and falling
     * markers (in order of first insertion) and biome writes. The apply phase keeps cursors
     * ({@code *UpTo}) so it can stop at its time budget or park and resume later.
     */
    private static final class ChunkScan {
        final long chunkPos;
        final List<BlockWrite> stateWrites = new ArrayList<>();
        final List<FallingWrite> fallingWrites = new ArrayList<>();
        final Long2IntOpenHashMap stateWriteIndices = new Long2IntOpenHashMap();
        final Long2IntOpenHashMap fallingWriteIndices = new Long2IntOpenHashMap();
        final List<BiomeWrite> biomes = new ArrayList<>();
        /** Planned writes superseded by a later write to the same coordinate before apply. */
        int duplicateStateWrites;
        int duplicateFallingMarkers;
        boolean completed;
        Throwable failure;
        /** Resumable cursors: everything before these indices has been applied. */
        int stateAppliedUpTo, notifiedUpTo;
        /** Sections written directly; passed to the carver's resend at the end. */
        boolean[] touched;
        /** Positions written directly into their section, with the state they replaced. */
        final LongArrayList changedPos = new LongArrayList();
        final List<BlockState> changedOld = new ArrayList<>();
        int fallingAppliedUpTo;
        boolean stateWritesDone, fallingWritesDone, biomesDone, biomesChanged;

        ChunkScan(long chunkPos) {
            this.chunkPos = chunkPos;
            this.stateWriteIndices.defaultReturnValue(-1);
            this.fallingWriteIndices.defaultReturnValue(-1);
        }

        void addStateWrite(long pos, BlockState state) {
            int index = this.stateWriteIndices.get(pos);
            if (index >= 0) {
                // Keep the first position in the order, take the later state.
                this.stateWrites.set(index, new BlockWrite(pos, state));
                ++this.duplicateStateWrites;
                return;
            }
            this.stateWriteIndices.put(pos, this.stateWrites.size());
            this.stateWrites.add(new BlockWrite(pos, state));
        }

        void addFallingMarker(long pos, BlockState state) {
            if (this.fallingWriteIndices.get(pos) >= 0) {
                // The first captured state wins.
                ++this.duplicateFallingMarkers;
                return;
            }
            this.fallingWriteIndices.put(pos, this.fallingWrites.size());
            this.fallingWrites.add(new FallingWrite(pos, state));
        }

        void clearWrites() {
            this.stateWrites.clear();
            this.fallingWrites.clear();
            this.stateWriteIndices.clear();
            this.fallingWriteIndices.clear();
            this.duplicateStateWrites = 0;
            this.duplicateFallingMarkers = 0;
        }
    }

    /** One planned block-state replacement. */
    private record BlockWrite(long pos, BlockState state) {}

    /** A block that may turn into a falling block, with the state captured during the scan. */
    private record FallingWrite(long pos, BlockState state) {}

    private record BiomeWrite(int blockX, int blockZ, double distPercent, int scale) {}

    /**
     * Applies one scan in passes: state writes, biome writes, then (once the neighbourhood is
     * resident) notifications, falling blocks and the resend. Returns false when it ran out of
     * time or parked.
     */
    private boolean applyWrites(ServerLevel level, ChunkScan scan, long deadlineNs) {
        int chunkX = ChunkPos.getX(scan.chunkPos), chunkZ = ChunkPos.getZ(scan.chunkPos);
        LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
        if (chunk == null) { ++centreApplyParks; lastApplyParked = true; return false; }
        // One flag per section of the chunk, created on the first apply attempt and kept across
        // resumed attempts.
        if (scan.touched == null) scan.touched = new boolean[chunk.getSections().length];
        BlockPos.MutableBlockPos tmp = new BlockPos.MutableBlockPos();

        // Once the write pass has finished, a resumed apply skips straight to biomes and
        // notification.
        if (!scan.stateWritesDone && !writePass(level, chunk, scan, tmp, deadlineNs)) return false;

        if (!scan.biomesDone) {
            // Biome writes run once per scan and are not time-budgeted; biomesDone stops them from
            // repeating when the scan parks or resumes later.
            scan.biomesChanged = applyBiomeWrites(level, chunk, scan.biomes);
            scan.biomesDone = true;
        }

        // Notification and falling blocks reach into adjacent chunks, so they wait here until all
        // eight neighbours are loaded, even when the centre chunk's writes are already in.
        if (!neighbourhoodResident(level, chunkX, chunkZ)) {
            ++neighbourhoodParks; lastApplyParked = true; return false;
        }
        return notifyPass(level, chunk, scan, tmp, deadlineNs, chunkX, chunkZ);
    }

    /** True if all eight neighbouring chunks are loaded. */
    private boolean neighbourhoodResident(ServerLevel level, int chunkX, int chunkZ) {
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                if ((dx != 0 || dz != 0)
                        && level.getChunkSource().getChunkNow(chunkX + dx, chunkZ + dz) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the planned block changes. Blocks without block entities are written straight into
     * their section and notified later in {@link #notifyPass}; the rest go through the level.
     */
    private boolean writePass(ServerLevel level, LevelChunk chunk, ChunkScan scan, BlockPos.MutableBlockPos pos,
            long deadlineNs) {
        List<BlockWrite> writes = scan.stateWrites;
        LevelChunkSection[] sections = chunk.getSections();
        for (int index = scan.stateAppliedUpTo; index < writes.size(); ++index) {
            if ((index & 63) == 0 && System.nanoTime() >= deadlineNs) {
                scan.stateAppliedUpTo = index; return false;
            }
            BlockWrite write = writes.get(index);
            ++writesApplied;
            long packed = write.pos();
            int x = BlockPos.getX(packed), y = BlockPos.getY(packed), z = BlockPos.getZ(packed);
            pos.set(x, y, z);
            long writeStartedNs = System.nanoTime();
            BlockState desired = write.state();
            int sectionIndex = level.getSectionIndex(y);
            // Positions outside the chunk's section range are skipped, but they still count in
            // writesApplied.
            if (sectionIndex < 0 || sectionIndex >= sections.length) continue;
            LevelChunkSection section = sections[sectionIndex];
            BlockState currentState = section.getBlockState(x & 15, y & 15, z & 15);
            // Compared by identity. Writing the state a cell already holds adds nothing to
            // changedPos, so it is never notified.
            if (currentState == desired) continue;

            // Block entities have to be created or removed through the level. These writes get
            // their updates right away (flag 3) and are not recorded for notifyPass.
            if (currentState.hasBlockEntity() || desired.hasBlockEntity()) {
                level.setBlock(pos, desired, 3);
            } else {
                // A direct section write skips lighting, heightmaps and neighbour updates. The old
                // state is kept so notifyPass can run removal and placement later, and ChunkCarver
                // repairs and resends the touched sections.
                section.setBlockState(x & 15, y & 15, z & 15, desired, false);
                scan.touched[sectionIndex] = true;
                scan.changedPos.add(packed);
                scan.changedOld.add(currentState);
            }
            long elapsedNs = System.nanoTime() - writeStartedNs;
            if (desired.is(ModFalloutBlocks.fallout.get())) { ++writesFallout; msFallout += elapsedNs; }
            else if (desired.is(Blocks.FIRE)) { ++writesFire; msFire += elapsedNs; }
            else { ++writesOther; msOther += elapsedNs; }
        }
        scan.stateAppliedUpTo = writes.size();
        scan.stateWritesDone = true;
        return true;
    }

    /** Spawns falling blocks for markers whose block is still in place and soft enough. */
    private boolean fallingPass(ServerLevel level, LevelChunk chunk, ChunkScan scan,
            BlockPos.MutableBlockPos pos, long deadlineNs) {
        float maxHardness = Blocks.STONE_BRICKS.getExplosionResistance();
        for (int index = scan.fallingAppliedUpTo; index < scan.fallingWrites.size(); ++index) {
            if ((index & 63) == 0 && System.nanoTime() >= deadlineNs) {
                scan.fallingAppliedUpTo = index;
                return false;
            }
            FallingWrite write = scan.fallingWrites.get(index);
            ++writesApplied;
            ++fallingMarkersApplied;
            long packed = write.pos();
            pos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            long markerStartedNs = System.nanoTime();

            BlockState oldState = chunk.getBlockState(pos);
            BlockState capturedState = write.state();
            // The block type must still match the type captured during the scan. A cell changed
            // since then, for example by this scan's own state writes or by block updates, spawns
            // nothing.
            if (oldState.is(capturedState.getBlock())) {
                float hardness = oldState.getDestroySpeed(level, pos);
                // A negative destroy speed means the block is unbreakable. The upper bound is the
                // explosion resistance of stone bricks, the same bound the scan uses.
                if (hardness >= 0F && hardness <= maxHardness) {
                    FallingBlockEntity falling = FallingBlockEntity.fall(level, pos.immutable(), capturedState);
                    // Collapsed blocks drop no items.
                    falling.dropItem = false;
                    ++writesFalling;
                }
            }
            msFalling += System.nanoTime() - markerStartedNs;
        }
        scan.fallingAppliedUpTo = scan.fallingWrites.size();
        scan.fallingWritesDone = true;
        return true;
    }

    /**
     * Runs the block updates for every directly written cell (removal, onPlace, neighbour and
     * shape updates), then the falling-block pass, then resends the chunk to clients.
     */
    private boolean notifyPass(ServerLevel level, LevelChunk chunk, ChunkScan scan, BlockPos.MutableBlockPos pos,
            long deadlineNs, int chunkX, int chunkZ) {
        for (int index = scan.notifiedUpTo; index < scan.changedPos.size(); ++index) {
            if ((index & 63) == 0 && System.nanoTime() >= deadlineNs) {
                scan.notifiedUpTo = index;
                return false;
            }
            long notifyStartNs = System.nanoTime();
            long packed = scan.changedPos.getLong(index);
            pos.set(BlockPos.getX(packed), BlockPos.getY(packed), BlockPos.getZ(packed));
            BlockState oldState = scan.changedOld.get(index);
            BlockState state = chunk.getBlockState(pos);
            // The cell's state now equals the replaced state, for example after being restored by
            // an update from a neighbour, so there is nothing to notify.
            if (oldState == state) continue;
            // Removal updates only when the block type changed.
            if (!oldState.is(state.getBlock())) Compat.affectNeighborsAfterRemoval(level, pos, oldState);
            state.onPlace(level, pos.immutable(), oldState, false);
            long afterPlaceNs = System.nanoTime();

            msPlace += afterPlaceNs - notifyStartNs;

            // Border cells whose neighbour chunk is not loaded are measured apart.
            boolean borderMissing = false;
            int localX = pos.getX() & 15, localZ = pos.getZ() & 15;
            // A cell with local x or z at 0 or 15 touches the next chunk. At a corner both sides
            // are checked, but only one cell is counted.
            if (localX == 0 || localX == 15 || localZ == 0 || localZ == 15) {
                ++borderCells;
                int neighbourX = localX == 0 ? chunkX - 1 : localX == 15 ? chunkX + 1 : chunkX;
                int neighbourZ = localZ == 0 ? chunkZ - 1 : localZ == 15 ? chunkZ + 1 : chunkZ;
                borderMissing = (neighbourX != chunkX
                        && level.getChunkSource().getChunkNow(neighbourX, chunkZ) == null)
                        || (neighbourZ != chunkZ
                        && level.getChunkSource().getChunkNow(chunkX, neighbourZ) == null);
                if (borderMissing) ++borderCellsMissingNeighbour;
            }
            if (BombConfig.falloutNeighbourUpdates) {
                Compat.updateNeighborsAt(level, pos, state.getBlock());
            }

            long afterNeighboursNs = System.nanoTime();
            msNeighbours += afterNeighboursNs - afterPlaceNs;
            if (borderMissing) msBorderMissing += afterNeighboursNs - afterPlaceNs;
            if (BombConfig.falloutShapeUpdates) {
                state.updateNeighbourShapes(level, pos, 2);
            }
            msShapes += System.nanoTime() - afterNeighboursNs;
            ++cellsNotified;
            msNotify += System.nanoTime() - notifyStartNs;
        }
        scan.notifiedUpTo = scan.changedPos.size();

        // Falling blocks spawn only after all notifications, so they see the final terrain. The
        // chunk is resent only once both passes have finished.
        if (!scan.fallingWritesDone && !fallingPass(level, chunk, scan, pos, deadlineNs)) return false;

        // Only biomes changed: mark the chunk unsaved and resend it; otherwise let the carver
        // repair and resend the touched sections.
        if (scan.changedPos.isEmpty() && scan.biomesChanged) {
            Compat.markUnsaved(chunk);
            Biomes.resend(level, chunk);
        } else {
            ChunkCarver.repairAndResend(level, chunk, chunkX, chunkZ, scan.touched);
        }
        return true;
    }

    /**
     * Collects the chunks on the ring of the radius (outer) and those sampled along spokes from
     * the centre to the ring (inner), each list sorted so that the nearest chunk is at its end.
     */
    private void gatherChunks() {
        int radius = getScale();
        // The number of angle steps grows with the radius: radius 320 gives 200 steps, and
        // anything under about 29 stays at the minimum of 18. The loop runs through angleSteps
        // inclusive, so angle 0 is sampled twice, and the duplicate falls out of the set.
        int angleSteps = Math.max(MIN_ANGLE_STEPS, 20 * radius / 32);
        LongOpenHashSet outer = new LongOpenHashSet();
        LongOpenHashSet inner = new LongOpenHashSet();
        double originX = getX();
        double originZ = getZ();
        for (int step = 0; step <= angleSteps; ++step) {
            double theta = step * (2 * Math.PI) / angleSteps;
            double cos = Math.cos(theta);
            double sin = Math.sin(theta);
            int chunkX = (int) Math.floor(originX + radius * cos) >> 4;
            // Z is subtracted, so the angle runs the other way in world Z. This only changes the
            // order of the samples, not which chunks are covered.
            int chunkZ = (int) Math.floor(originZ - radius * sin) >> 4;
            outer.add(ChunkPos.pack(chunkX, chunkZ));
            // Inner samples are taken every 8 blocks along each spoke from the centre. Near the
            // rim, chunks between neighbouring spokes can be missed when the spokes spread further
            // apart than a chunk.
            for (int d = 0; d <= radius; d += SPOKE_STEP_BLOCKS) {
                int innerX = (int) Math.floor(originX + d * cos) >> 4;
                int innerZ = (int) Math.floor(originZ - d * sin) >> 4;
                long pos = ChunkPos.pack(innerX, innerZ);
                if (!outer.contains(pos)) inner.add(pos);
            }
        }
        // This also removes inner chunks that were added before a later angle step put the same
        // chunk on the ring, so the two lists never share a chunk.
        inner.removeAll(outer);
        chunksToProcess = new LongArrayList(inner);
        outerChunksToProcess = new LongArrayList(outer);
        sortByDistance(chunksToProcess, getX(), getZ());
        sortByDistance(outerChunksToProcess, getX(), getZ());
    }

    /** Sorts farthest first, so {@link #nextUndispatched} (which walks from the end) takes the nearest. */
    private static void sortByDistance(LongArrayList chunks, double centreX, double centreZ) {
        long[] raw = chunks.toLongArray();
        int centreChunkX = (int) Math.floor(centreX) >> 4;
        int centreChunkZ = (int) Math.floor(centreZ) >> 4;
        long[] keys = new long[raw.length];
        for (int i = 0; i < raw.length; i++) {
            long dx = ChunkPos.getX(raw[i]) - centreChunkX;
            long dz = ChunkPos.getZ(raw[i]) - centreChunkZ;
            // The key is the negated squared distance in chunks, so an ascending sort puts the
            // farthest first. Chunks at equal distance keep their order from the hash set.
            keys[i] = -(dx * dx + dz * dz);
        }
        Integer[] order = new Integer[raw.length];
        for (int i = 0; i < raw.length; i++) order[i] = i;
        Arrays.sort(order, (a, b) -> Long.compare(keys[a], keys[b]));
        chunks.clear();
        for (int i : order) chunks.add(raw[i]);
    }

    /** Plans the writes for every column of the chunk; ring chunks skip columns outside the radius. */
    private void scanChunk(ChunkScan scan, LevelChunk chunk, boolean clampToRadius, double entityX, double entityZ,
            int radius) {
        int minX = chunk.getPos().getMinBlockX();
        int minZ = chunk.getPos().getMinBlockZ();
        RandomSource rand = RandomSource.create();
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                double distance = Math.hypot(x - entityX, z - entityZ);
                // Only ring chunks are clamped; inner chunks plan every column even past the
                // radius, giving percent values above 100.
                if (clampToRadius && distance > radius) continue;
                double percent = distance * 100.0 / radius;
                // Biome changes are planned only for sweeps with a radius of at least 25 blocks.
                if (radius >= 25) scan.biomes.add(new BiomeWrite(x, z, percent, radius));
                stompColumn(scan, chunk, x, z, percent, rand);
            }
        }
    }

    private static boolean applyBiomeWrites(ServerLevel level, LevelChunk chunk, List<BiomeWrite> writes) {
        if (writes.isEmpty()) return false;
        List<Biomes.Change> changes = new ArrayList<>(writes.size());
        for (BiomeWrite w : writes) {
            Holder<Biome> original = chunk.getNoiseBiome(w.blockX() >> 2, 0, w.blockZ() >> 2);
            ModBiomes.Type type = ModBiomes.changeFor(w.distPercent(), w.scale(), original);
            if (type != null) changes.add(new Biomes.Change(w.blockX(), w.blockZ(),
                    ModBiomes.holder(level.registryAccess(), type), ModBiomes.preserve(type)));
        }
        return Biomes.apply(chunk, changes);
    }

    /**
     * Plans the fallout for one column, walking down from the surface until
     * {@link #MAX_SOLID_DEPTH} solid blocks were passed: config-driven block transformations, ash,
     * fire, falling-block markers and volcano conversion are recorded in the {@link ChunkScan}.
     */
    private static void stompColumn(ChunkScan scan, LevelChunk chunk, int worldX, int worldZ,
        double distPercent, RandomSource rand) {
        int solidFound = 0;
        int currentY, bottomY = chunk.getMinY(), maxY = chunk.getMaxY();
        float stoneBrickRes = Blocks.STONE_BRICKS.getExplosionResistance();
        List<FalloutConfig.FalloutEntry> entries = FalloutConfig.entries();
        BlockPos.MutableBlockPos tmp = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos aboveTmp = new BlockPos.MutableBlockPos();
        // Start just above the surface instead of walking the whole sky.
        currentY = Math.min(maxY,
                chunk.getHeight(Heightmap.Types.WORLD_SURFACE, worldX & 15, worldZ & 15) + 1);
        // States as they will be after this column's planned writes, for the cells just above.
        int lastY = Integer.MIN_VALUE;
        BlockState lastEffective = null;
        BlockState[] effectiveAbove = new BlockState[4];
        int effectiveTopY = Integer.MIN_VALUE;
        for (; currentY >= bottomY; --currentY) {
        // The walk stops after MAX_SOLID_DEPTH solid blocks. Transformed cells count only when
        // their entry is solid; untransformed cells count when they are full, solid-rendering and
        // not a signal source.
        if (solidFound >= MAX_SOLID_DEPTH) break;
        tmp.set(worldX, currentY, worldZ);
        BlockState currentState = chunk.getBlockState(tmp);
        Block currentBlock = currentState.getBlock();
        if (currentState.isAir() || currentBlock == ModFalloutBlocks.fallout.get())
            continue;
        // Non-radioactive volcanoes become radioactive volcano cores.
        if (currentBlock instanceof BlockVolcano volcano && !volcano.radioactive) {
            scan.addStateWrite(tmp.asLong(), ModTerrainBlocks.volcanoCore(volcano.mode.id(true)).defaultBlockState());
            continue;
        }
        BlockState currentStateUp = null;
        int currentYUp = currentY + 1;
        boolean place = false;
        // The cell above is read as planned for this column when it was the previous cell looked
        // at, so a transformation planned one step earlier counts. Otherwise the live chunk is
        // read.
        if (currentYUp <= maxY)
            currentStateUp = lastY == currentYUp ? lastEffective
                : chunk.getBlockState(aboveTmp.set(worldX, currentYUp, worldZ));
        // Ash only on the surface, with a chance that peaks at 70% of the radius.
        if (solidFound == 0 && currentStateUp != null && BlockFallout.canOccupy(currentStateUp)
                && BlockFallout.canSupport(currentState, chunk, tmp)) {
            double normalized = distPercent / 100;
            // The chance is 0.1 minus the square of the distance from 0.7 of the radius. It is 0.1
            // at 70%, 0.01 at 40% or 100%, and 0 or below outside about 38% to 102%, which means
            // no ash there.
            double fundChance = 0.1 - Math.pow(normalized - 0.70, 2);
            place = fundChance >= rand.nextDouble();
        }
        // Flammable blocks near the centre catch fire one time in five.
        if (distPercent < 65D && ((FireBlockAccessor) Blocks.FIRE).hbm$getBurnOdds(currentState) > 0
                && currentStateUp != null && !place && currentStateUp.isAir() && rand.nextInt(5) == 0)
            scan.addStateWrite(BlockPos.asLong(worldX, currentYUp, worldZ), Blocks.FIRE.defaultBlockState());
        boolean transformed = false;
        BlockState updateTo = currentState;
        // The first matching entry transforms the block.
        for (FalloutConfig.FalloutEntry entry : entries) {
            BlockState result = entry.eval(currentY, currentState, distPercent, rand, bottomY);
            if (result == null) continue;
            scan.addStateWrite(tmp.asLong(), result);
            if (entry.isSolid()) ++solidFound;
            transformed = true;
            updateTo = result;
            break;
        }
        lastY = currentY;
        lastEffective = updateTo;
        // The window holds the planned states of consecutive cells going up from the current one.
        // A gap, such as skipped air or fallout, clears the window so older entries are never
        // treated as adjacent.
        if (effectiveTopY != currentY + 1) Arrays.fill(effectiveAbove, null);
        System.arraycopy(effectiveAbove, 0, effectiveAbove, 1, effectiveAbove.length - 1);
        effectiveAbove[0] = updateTo;
        effectiveTopY = currentY;
        boolean merge = false;
        // Soft blocks above air near the centre collapse, together with the soft blocks on top of them.
        if (distPercent < 65D && currentY > bottomY && !(currentBlock instanceof BlockMultiblockCore)
                && !(currentBlock instanceof BlockMultiblockCell)) {
            float currentStateHardness = currentState.getDestroySpeed(chunk, tmp);
            if (currentStateHardness >= 0F && currentStateHardness <= stoneBrickRes) {
                BlockState stateBelow = chunk.getBlockState(aboveTmp.set(worldX, currentY - 1, worldZ));
                // Only a cell resting on air starts a collapse. It then marks the current cell and
                // up to solidFound cells above it, using planned states where the window has them.
                if (stateBelow.isAir()) for (int fallY = 0; fallY <= solidFound; ++fallY) {
                    int aboveY = currentY + fallY; if (aboveY > maxY) break;
                    BlockPos abovePos = new BlockPos(worldX, aboveY, worldZ);
                    BlockState aboveState = fallY < effectiveAbove.length && effectiveAbove[fallY] != null
                            ? effectiveAbove[fallY] : chunk.getBlockState(abovePos);
                    if (aboveState.isAir()) continue;
                    float aboveHardness = aboveState.getDestroySpeed(chunk, abovePos);
                    if (aboveHardness < 0F || aboveHardness > stoneBrickRes) continue;
                    scan.addFallingMarker(abovePos.asLong(), aboveState);
                    // When the current cell itself collapses, no ash is placed on it.
                    if (fallY == 0) merge = true;
                }
            }
        }
        // The ash is checked against the planned state, because a transformation may have made the
        // block unable to hold it.
        if (place && !merge && BlockFallout.canSupport(updateTo, chunk, tmp))
            scan.addStateWrite(BlockPos.asLong(worldX, currentYUp, worldZ),
                ((BlockFallout) ModFalloutBlocks.fallout.get()).defaultBlockState());
        // Untransformed full solid blocks count towards the solid depth.
        if (!transformed && currentState.isCollisionShapeFullBlock(chunk, tmp)
                && Compat.isSolidRender(currentState, chunk, tmp) && !currentState.isSignalSource())
            ++solidFound;
        }
    }

    @Override
    public void remove(final Entity.RemovalReason reason) {
        chunkLoader.clearChunkLoader();
        // Release only the chunks this sweep claimed itself.
        claimedChunks.clear();
        claimRefs.clear();
        if (this.level() instanceof ServerLevel serverLevel) {
            LongIterator it = heldChunks.iterator();
            while (it.hasNext()) {
                long pos = it.nextLong();
                Chunks.releaseForLoading(serverLevel, ChunkPos.getX(pos), ChunkPos.getZ(pos));
            }
        }
        heldChunks.clear();
        super.remove(reason);
    }


    protected void loadData(DataIn valueInput) {
        chunkLoader.markRestoredFromNbt();
        this.setScale(valueInput.getIntOr("scale", 1));
        chunksToProcess = fromPairs(valueInput.getIntArray("chunks").orElse(new int[0]));
        outerChunksToProcess = fromPairs(valueInput.getIntArray("outerChunks").orElse(new int[0]));
        // Without a saved flag, non-empty worklists count as already gathered.
        gathered = valueInput.getBooleanOr("gathered", !chunksToProcess.isEmpty() || !outerChunksToProcess.isEmpty());
    }

    protected void saveData(DataOut valueOutput) {
        valueOutput.putInt("scale", this.scale);
        valueOutput.putIntArray("chunks", toPairs(chunksToProcess));
        valueOutput.putIntArray("outerChunks", toPairs(outerChunksToProcess));
        valueOutput.putBoolean("gathered", gathered);
    }

    private static LongArrayList fromPairs(int[] data) {
        LongArrayList list = new LongArrayList(data.length / 2);
        // A trailing unpaired value in the array is ignored.
        for (int i = 0; i + 1 < data.length; i += 2) list.add(ChunkPos.pack(data[i], data[i + 1]));
        return list;
    }

    private static int[] toPairs(LongArrayList coords) {
        int[] data = new int[coords.size() * 2];
        int i = 0;
        LongIterator iterator = coords.iterator();
        while (iterator.hasNext()) {
            long pos = iterator.nextLong();
            data[i++] = ChunkPos.getX(pos);
            data[i++] = ChunkPos.getZ(pos);
        }
        return data;
    }
}
