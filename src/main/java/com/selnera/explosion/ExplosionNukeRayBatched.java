package com.selnera.explosion;

import com.selnera.Constants;
import com.selnera.config.BombConfig;
import com.selnera.config.GeneralConfig;
import com.selnera.interfaces.IExplosionRay;
import com.selnera.util.ChunkCarver;

import dev.golem.core.world.Chunks;
import dev.golem.core.world.Compat;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ExplosionNukeRayBatched implements IExplosionRay {

	private static final BlockState AIR = Blocks.AIR.defaultBlockState();
	private static final int CLEAR_FLAGS = 50;
	private static final int RAY_BATCH = 4096;
	private static final int LOAD_WINDOW_PER_WORKER = 48;
	private static final int MAX_LOAD_WINDOW = 512;

	private final Long2ObjectOpenHashMap<BitSet> perChunk = new Long2ObjectOpenHashMap<>();
	private long[] orderedChunks = new long[0];
	private int orderedIndex = 0;
	private volatile boolean isContained = true;

	private final int posX;
	private final int posY;
	private final int posZ;
	private final Level world;
	private final int strength;
	private final int radius;
	private final int minY;
	private final int maxY;
	private final int gspNumMax;

	private volatile boolean isAusf3Complete = false;
	private volatile boolean cancelled = false;
	private UUID detonator;

	/**
	 * Blast-radius chunk grid indexed by localX + localZ * chunkSpan. A ray whose next
	 * column is missing is unloaded; an index outside the square is an origin/radius bug.
	 */
	private final AtomicReferenceArray<LevelChunk> chunkCache;
	private final int chunkMinX;
	private final int chunkMinZ;
	private final int chunkSpan;

	/** Rays (direction, strength, cursor, pass) parked until their missed chunk is loaded. */
	private final Long2ObjectOpenHashMap<DoubleArrayList> waitingRays = new Long2ObjectOpenHashMap<>();
	/** Parked ray batches whose chunk later loaded; they resume on the common pool. */
	private final ArrayDeque<double[]> readyResumeBatches = new ArrayDeque<>();
	private final List<CompletableFuture<BatchResult>> resumeJobs = new ArrayList<>();
	private static final int PARK_STRIDE = 6;
	/** Unloaded columns reported by ray batches and not yet claimed. */
	private final LongOpenHashSet missedChunks = new LongOpenHashSet();
	/** Missed chunks currently occupying load slots while they generate or read from disk. */
	private final LongOpenHashSet awaitingChunks = new LongOpenHashSet();
	/**
	 * Every chunk currently claimed by this blast, including chunks whose blocks were already
	 * cleared. Crater destruction needs its block arrays after the ray batch has ended, so using
	 * the bounded missed-chunk queue as retention is not enough for large craters.
	 */
	private final LongOpenHashSet heldChunks = new LongOpenHashSet();
	/** Crossing depth of the borrowed-ray protocol: 1 = no misses, 2 = one resume pass, etc. */
	private int maxRayPasses = 1;
	private int residentChunksSeeded = 0;
	private int chunksLoadedOnDemand = 0;
	private int peakAwaitingChunks = 0;
	private int peakHeldChunks = 0;
	private int chunkWaitTicks = 0;
	private long chunkWaitStartedAt = 0L;
	private long chunkWaitWallMs = 0L;
	/** Initial seed-ray job. */
	private CompletableFuture<Void> rayJob;
	private boolean initialRayComplete;
	private final AtomicLong resumedRayCpuNanos = new AtomicLong();
	private volatile boolean failed;
	private int rayPipelineTicks;
	private volatile AttenuationTable[] attenuationTables = new AttenuationTable[0];
	private boolean deferAlternateResidentChunksForTest;

	// Diagnostic instrumentation reported by logSummary. Fields default-init.
	private final long createdAt = System.currentTimeMillis();
	private long prefetchMs;       // server-thread stalls: resident seeding + on-demand load tails
	private long rayWallMs;        // initial seed-ray marching; resumed CPU is tallied atomically
	/** Request-to-merge wall time for resumed rays; includes asynchronous chunk generation waits. */
	private long rayPhaseWallMs;
	private long rayStartedAt;
	private long destructionMs;    // blocks become visible during this phase
	private int blocksDestroyed;
	private int destructionTicks;

	// Watchdog: if no awaited chunk arrives for STALL_TICKS ticks, up to
	// STALL_LOADS_PER_TICK of them are loaded synchronously each tick.
	private static final int STALL_TICKS = 40;        // ~2s at 20 tps
	private static final int STALL_LOADS_PER_TICK = 8;
	private int awaitingStallTicks;

	public ExplosionNukeRayBatched(Level world, int x, int y, int z, int strength, int radius) {
		if (radius <= 0) throw new IllegalArgumentException("Nuclear crater radius must be positive");
		this.world = world;
		this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.strength = strength;
		this.radius = radius;
		this.minY = world.getMinY();
		this.maxY = world.getMaxY();
		// 7.853981633974483 is 2.5 * pi, so strength 100 gives (int)(2.5 * pi * 10000) = 78539 ray
		// directions.
		this.gspNumMax = (int) (7.853981633974483 * Math.pow(this.strength, 2));

		// Every column a ray can touch is within radius blocks of origin; resident cache seeding
		// claims those it finds, missing columns freeze their rays until the ray phase claims them.
		int chunkRadius = (radius >> 4) + 2;
		this.chunkMinX = (this.posX >> 4) - chunkRadius;
		this.chunkMinZ = (this.posZ >> 4) - chunkRadius;
		this.chunkSpan = chunkRadius * 2 + 1;
		this.chunkCache = new AtomicReferenceArray<>(chunkSpan * chunkSpan);
	}

	@Override
	public void update(int processTimeMs) {
		if (cancelled) return;
		if (failed) {
			cancel();
			return;
		}

		if (isAusf3Complete) {
			destructionTick(processTimeMs);
			return;
		}
		if (rayJob == null) {
			long t0 = System.currentTimeMillis();
			seedResidentChunks();
			prefetchMs += System.currentTimeMillis() - t0;
			rayStartedAt = System.currentTimeMillis();
			startInitialRayJob();
			return;
		}
		if (!initialRayComplete) {
			if (!rayJob.isDone()) return;
			try {
				rayJob.join();
			} catch (Exception e) {
				Constants.LOG.error("[NUKE] initial crater ray phase failed; aborting this blast", e);
				fail();
				return;
			}
			initialRayComplete = true;
		}
		// Resume results must merge before misses are resolved, since merging adds new misses and
		// waiters.
		if (!harvestResumeJobs()) return;
		long t0 = System.currentTimeMillis();
		resolveMissesTick(processTimeMs);
		prefetchMs += System.currentTimeMillis() - t0;
		submitReadyResumeJobs();
		rayPipelineTicks++;
		if (GeneralConfig.logDiagnostics() && rayPipelineTicks % 200 == 0) {
			Constants.LOG.info("[NUKE] ray pipeline waiting: {} waiter chunks, {} unclaimed misses," +
					" {} awaiting chunks, {} ready batches, {} running batches, max pass {}",
					waitingRays.size(), missedChunks.size(), awaitingChunks.size(),
					readyResumeBatches.size(), resumeJobs.size(), maxRayPasses);
		}
		// The ray phase ends only when no ray is running, queued, parked or waiting on a chunk.
		if (resumeJobs.isEmpty() && readyResumeBatches.isEmpty() && waitingRays.isEmpty() &&
				missedChunks.isEmpty() && awaitingChunks.isEmpty()) {
			finishRayPhase();
		}
	}

	/**
	 * Claim and cache the chunks of the blast square that are already loaded; the rest are
	 * claimed one by one as marching rays reach them.
	 */
	private void seedResidentChunks() {
		if (!(world instanceof ServerLevel server)) return;
		int total = chunkSpan * chunkSpan;
		for (int i = 0; i < total; i++) {
			int cx = chunkMinX + i % chunkSpan;
			int cz = chunkMinZ + i / chunkSpan;
			LevelChunk chunk = server.getChunkSource().getChunkNow(cx, cz);
			if (chunk == null) continue;
			// Skips chunks whose grid offsets sum to an even number so that their rays take the
			// parking and on-demand load path.
			if (deferAlternateResidentChunksForTest && ((cx - chunkMinX + (cz - chunkMinZ)) & 1) == 0) continue;
			claimChunk(server, ChunkPos.pack(cx, cz));
			cacheChunk(ChunkPos.pack(cx, cz), chunk);
			residentChunksSeeded++;
		}
	}

	/**
	 * Load the chunks where parked rays stopped, then queue their batches for resume.
	 * Returns true once no missed or awaited chunks remain.
	 */
	private boolean resolveMissesTick(int processTimeMs) {
		if (!(world instanceof ServerLevel server)) return true;
		// Keep the tick's chunk-load work bounded by the processing time budget.
		long deadline = System.nanoTime() + processTimeMs * 1_000_000L;

		// Awaited chunks that have arrived are cached and their parked rays queued for resume.
		var awaiting = awaitingChunks.iterator();
		int harvested = 0;
		// After STALL_TICKS ticks with no arrivals, at most STALL_LOADS_PER_TICK chunks are forced
		// per tick so one tick cannot load them all.
		boolean stalled = awaitingStallTicks >= STALL_TICKS;
		int forced = 0;
		int forcedArrived = 0;
		while (awaiting.hasNext()) {
			long key = awaiting.nextLong();
			LevelChunk chunk = server.getChunkSource().getChunkNow(ChunkPos.getX(key), ChunkPos.getZ(key));
			if (chunk == null && stalled && forced < STALL_LOADS_PER_TICK) {
				chunk = Chunks.loadNow(server, ChunkPos.getX(key), ChunkPos.getZ(key));
				if (chunk != null) forcedArrived++;
				if (++forced == 1) Constants.LOG.warn("[NUKE] {} claimed chunks unanswered for {} ticks;" +
						" loading synchronously", awaitingChunks.size(), awaitingStallTicks);
			}
			if (chunk == null) continue;
			cacheChunk(key, chunk);
			awaiting.remove();
			chunksLoadedOnDemand++;
			queueWaitingRays(key);
			harvested++;
			// The clock is read only every 64 harvested chunks to keep the deadline check cheap.
			if ((harvested & 63) == 0 && System.nanoTime() >= deadline) break;
		}

		// Claim further missed chunks, keeping the number of awaited loads within the load window.
		int loadWindow = Math.min(MAX_LOAD_WINDOW, Math.max(32,
				ForkJoinPool.commonPool().getParallelism() * LOAD_WINDOW_PER_WORKER));
		int handled = 0;
		while (awaitingChunks.size() < loadWindow && !missedChunks.isEmpty()) {
			long key = missedChunks.iterator().nextLong();
			missedChunks.remove(key);
			if (chunkCacheIndex(key) < 0) {
				Constants.LOG.error("[NUKE] ray requested chunk [{}, {}] outside cache square [{}, {}] span {}",
						ChunkPos.getX(key), ChunkPos.getZ(key), chunkMinX, chunkMinZ, chunkSpan);
				fail();
				return false;
			}
			// Another batch may have missed the same chunk after it was cached; its rays can
			// resume at once.
			if (cachedChunk(key) != null) {
				queueWaitingRays(key);
				continue;
			}
			// The chunk may have become resident in the meantime; use it directly.
			LevelChunk resident = server.getChunkSource().getChunkNow(ChunkPos.getX(key), ChunkPos.getZ(key));
			if (resident != null) {
				claimChunk(server, key);
				cacheChunk(key, resident);
				chunksLoadedOnDemand++;
				queueWaitingRays(key);
				continue;
			}
			claimChunk(server, key);
			awaitingChunks.add(key);
			if (awaitingChunks.size() > peakAwaitingChunks) peakAwaitingChunks = awaitingChunks.size();
			if ((++handled & 63) == 0 && System.nanoTime() >= deadline) break;
		}

		if (missedChunks.isEmpty() && awaitingChunks.isEmpty()) {
			if (chunkWaitStartedAt != 0) {
				chunkWaitWallMs += System.currentTimeMillis() - chunkWaitStartedAt;
				chunkWaitStartedAt = 0;
			}
			awaitingStallTicks = 0;
			return true;
		}
		// The stall counter only grows on ticks where nothing arrived on its own (forced loads
		// don't count), so a slow but steady trickle never triggers forced loads.
		awaitingStallTicks = harvested > forcedArrived ? 0 : awaitingStallTicks + 1;
		if (chunkWaitStartedAt == 0) chunkWaitStartedAt = System.currentTimeMillis();
		chunkWaitTicks++;
		return false;
	}

	private void startInitialRayJob() {
		rayJob = CompletableFuture.runAsync(() -> {
			long t0 = System.currentTimeMillis();
			computeInitialRays();
			rayWallMs += System.currentTimeMillis() - t0;
		}, ForkJoinPool.commonPool());
	}

	private void queueWaitingRays(long chunkKey) {
		DoubleArrayList waiting = waitingRays.remove(chunkKey);
		if (waiting == null || waiting.isEmpty()) return;
		// Preserve every ray; large parked lists are split into several batches.
		double[] rays = waiting.toDoubleArray();
		int batchLength = RAY_BATCH * PARK_STRIDE;
		for (int off = 0; off < rays.length; off += batchLength) {
			int len = Math.min(batchLength, rays.length - off);
			// A list that fits in one batch is queued without copying; others are cut on
			// PARK_STRIDE-aligned offsets so no ray is split.
			readyResumeBatches.addLast(off == 0 && len == rays.length ? rays :
					Arrays.copyOfRange(rays, off, off + len));
		}
	}

	private void submitReadyResumeJobs() {
		// Caps running resume jobs at 2 * parallelism + 1, the same limit as the initial phase.
		int maxJobs = Math.max(1, ForkJoinPool.commonPool().getParallelism() * 2 + 1);
		while (resumeJobs.size() < maxJobs && !readyResumeBatches.isEmpty()) {
			double[] batch = readyResumeBatches.removeFirst();
			resumeJobs.add(CompletableFuture.supplyAsync(() -> {
				long t0 = System.nanoTime();
				try { return marchResumed(batch, batch.length / PARK_STRIDE); }
				finally { resumedRayCpuNanos.addAndGet(System.nanoTime() - t0); }
			}, ForkJoinPool.commonPool()));
		}
	}

	private boolean harvestResumeJobs() {
		// Iterates backwards so removing finished jobs does not shift the unvisited ones.
		for (int i = resumeJobs.size() - 1; i >= 0; i--) {
			CompletableFuture<BatchResult> job = resumeJobs.get(i);
			if (!job.isDone()) continue;
			resumeJobs.remove(i);
			try {
				mergeResult(job.join());
			} catch (Exception e) {
				Constants.LOG.error("[NUKE] resumed crater ray batch failed; aborting this blast", e);
				fail();
				return false;
			}
		}
		return true;
	}

	/**
	 * Walk the spherical Fibonacci distribution and discover hits. Hits are stored per chunk in a
	 * BitSet indexed ((maxY - y) << 8) + ((x & 0xf) << 4) + (z & 0xf), i.e. 256 indices per block
	 * layer counted down from maxY.
	 */
	private void computeInitialRays() {
		ForkJoinPool pool = ForkJoinPool.commonPool();
		int maxPending = pool.getParallelism() * 2 + 1;
		ArrayDeque<ForkJoinTask<BatchResult>> pending = new ArrayDeque<>();
		try {
			// Fixed starting parameters keep the ray distribution deterministic.
			double gspX = Math.PI;
			double gspY = 0;

			int gspNum = 1;
			while (gspNum <= gspNumMax && !cancelled && !failed) {
				int count = Math.min(RAY_BATCH, gspNumMax - gspNum + 1);

				// -- Spherical Fibonacci lattice  --
				double[] dirs = new double[count * 3];
				for (int i = 0; i < count; i++) {
					double sinX = Math.sin(gspX);
					dirs[i * 3] = sinX == 0 ? 0 : sinX * Math.cos(gspY);
					dirs[i * 3 + 1] = Math.cos(gspX);
					dirs[i * 3 + 2] = sinX == 0 ? 0 : sinX * Math.sin(gspY);
					// The last ray resets the angles instead of computing hk = 1, where 1 - hk *
					// hk would be zero.
					if (gspNum < gspNumMax) {
						// Spreads cosines of the polar angle evenly from -1 to 1 across gspNumMax
						// rays; gspNumMax must exceed 1 or this divides by zero.
						double hk = -1 + 2 * ((double) (gspNum + 1) - 1) / ((double) gspNumMax - 1);
						gspX = Math.acos(hk);
						gspY = (gspY + 3.6 / Math.sqrt(gspNumMax) / Math.sqrt(1 - hk * hk)) % 6.283185307179586;
					} else {
						gspX = 0.0;
						gspY = 0.0;
					}
					gspNum++;
				}
				// -- End Spherical Fibonacci lattice --

				double[] batch = dirs;
				int batchCount = count;
				pending.addLast(pool.submit(() -> marchBatch(batch, batchCount)));
				// At most 2 * parallelism + 1 batches are in flight, bounding memory while the
				// oldest result is merged.
				if (pending.size() >= maxPending) mergeResult(pending.removeFirst().join());
			}
			while (!pending.isEmpty()) mergeResult(pending.removeFirst().join());
		} catch (RuntimeException | Error error) {
			markFailed();
			while (!pending.isEmpty()) {
				try { pending.removeFirst().join(); }
				catch (RuntimeException | Error ignored) {}
			}
			throw error;
		}
	}

	/** Masks accumulate into the blast shards, miss waiters into their missed chunk's entry. */
	private record BatchResult(Long2ObjectOpenHashMap<BitSet> hits, Long2ObjectOpenHashMap<DoubleArrayList> waiters, int maxPass) {}

	private record AttenuationTable(int resistanceBits, double[] values) {}

	/** Hit chunks not seen before get their shard created here. */
	private synchronized void mergeResult(BatchResult result) {
		if (cancelled) return;
		var hitIterator = result.hits().long2ObjectEntrySet().iterator();
		while (hitIterator.hasNext()) {
			var e = hitIterator.next();
			// The first BitSet for a chunk is kept by reference and later ones are OR-ed into it.
			perChunk.merge(e.getLongKey(), e.getValue(), (kept, added) -> { kept.or(added); return kept; });
		}
		var waiterIterator = result.waiters().long2ObjectEntrySet().iterator();
		while (waiterIterator.hasNext()) {
			var e = waiterIterator.next();
			long key = e.getLongKey();
			DoubleArrayList existing = waitingRays.get(key);
			if (existing == null) waitingRays.put(key, e.getValue()); else existing.addAll(e.getValue());
			// Every waiter chunk is re-marked missed, even if it was cached since, so its rays are
			// always requeued.
			missedChunks.add(key);
		}
		if (result.maxPass() > maxRayPasses) maxRayPasses = result.maxPass();
	}

	/** After the last resume batch merges: keep hit chunks claimed, release the rest and order the destruction. */
	private synchronized void finishRayPhase() {
		if (isAusf3Complete) return;
		long t0 = System.currentTimeMillis();
		if (world instanceof ServerLevel server) {
			// Every hit chunk stays claimed until the destruction phase clears it;
			// claimed chunks without hits are released.
			for (long key : perChunk.keySet().toLongArray()) claimChunk(server, key);
			var held = heldChunks.iterator();
			while (held.hasNext()) {
				long key = held.nextLong();
				if (perChunk.containsKey(key)) continue;
				held.remove();
				Chunks.releaseForLoading(server, ChunkPos.getX(key), ChunkPos.getZ(key));
			}
		}
		prefetchMs += System.currentTimeMillis() - t0;
		rayPhaseWallMs = System.currentTimeMillis() - rayStartedAt;
		orderChunks();
		isAusf3Complete = true;
		// A blast with no hits is already complete, so claims are released and the summary logged
		// here.
		if (perChunk.isEmpty()) {
			releaseAllChunks();
			logSummary();
		}
	}

	/** Marks the blast as failed and cancels it. */
	private void fail() {
		markFailed();
		cancel();
	}

	private synchronized boolean markFailed() {
		if (failed) return false;
		failed = true;
		return true;
	}

	public boolean hasFailed() { return failed; }

	/** Simulates constrained resident-cache capacity while leaving production behaviour unchanged. */
	public void deferAlternateResidentChunksForTest() {
		if (rayJob != null) throw new IllegalStateException("ray phase already started");
		deferAlternateResidentChunksForTest = true;
	}

	/** Lets differential tests avoid waiting for the destruction-block phase after rays finish. */
	public boolean isRayPhaseComplete() { return isAusf3Complete; }

	/** Compares literal hit positions after translating each result to its blast centre. */
	public boolean hasSameHitsRelativeTo(ExplosionNukeRayBatched other) {
		if (!isAusf3Complete || !other.isAusf3Complete || perChunk.size() != other.perChunk.size()) return false;
		int thisX = posX >> 4;
		int thisZ = posZ >> 4;
		int otherX = other.posX >> 4;
		int otherZ = other.posZ >> 4;
		for (var entry : perChunk.long2ObjectEntrySet()) {
			int relativeX = ChunkPos.getX(entry.getLongKey()) - thisX;
			int relativeZ = ChunkPos.getZ(entry.getLongKey()) - thisZ;
			BitSet otherBits = other.perChunk.get(ChunkPos.pack(otherX + relativeX, otherZ + relativeZ));
			if (!entry.getValue().equals(otherBits)) return false;
		}
		return true;
	}

	// -- chunk cache: an index into the blast-radius grid; ray workers only read --

	private int chunkCacheIndex(long key) {
		int localX = ChunkPos.getX(key) - chunkMinX;
		int localZ = ChunkPos.getZ(key) - chunkMinZ;
		return localX < 0 || localX >= chunkSpan || localZ < 0 || localZ >= chunkSpan ? -1 : localZ * chunkSpan + localX;
	}

	private LevelChunk cachedChunk(long key) {
		int index = chunkCacheIndex(key);
		return index < 0 ? null : chunkCache.get(index);
	}

	private void cacheChunk(long key, LevelChunk chunk) {
		int index = chunkCacheIndex(key);
		if (index >= 0) chunkCache.set(index, chunk);
	}

	private void claimChunk(ServerLevel server, long key) {
		if (!heldChunks.add(key)) return;
		Chunks.claimForLoading(server, ChunkPos.getX(key), ChunkPos.getZ(key));
		if (heldChunks.size() > peakHeldChunks) peakHeldChunks = heldChunks.size();
	}

	/** Releases this blast's claim on a single chunk. */
	private void releaseChunk(long key) {
		if (!(world instanceof ServerLevel server) || !heldChunks.remove(key)) return;
		Chunks.releaseForLoading(server, ChunkPos.getX(key), ChunkPos.getZ(key));
	}

	/** Release every load claim and drop all pending ray state. */
	private void releaseAllChunks() {
		if (world instanceof ServerLevel server) {
			var iterator = heldChunks.iterator();
			while (iterator.hasNext()) {
				long key = iterator.nextLong();
				Chunks.releaseForLoading(server, ChunkPos.getX(key), ChunkPos.getZ(key));
			}
		}
		heldChunks.clear();
		awaitingChunks.clear();
		missedChunks.clear();
		waitingRays.clear();
		readyResumeBatches.clear();
		resumeJobs.clear();
	}

	private void orderChunks() {
		int chunkX = posX >> 4; int chunkZ = posZ >> 4;
		long[] keys = perChunk.keySet().toLongArray();
		long[] sortKeys = new long[keys.length]; // (dist << 32) | chunkIndex
		for (int i = 0; i < keys.length; i++) {
			// Manhattan distance in chunks from the origin chunk.
			int dist = Math.abs(chunkX - ChunkPos.getX(keys[i])) + Math.abs(chunkZ - ChunkPos.getZ(keys[i]));
			// Distance in the high 32 bits and the array index in the low bits sorts nearest
			// chunks first, with ties broken by index.
			sortKeys[i] = ((long) dist << 32) | i;
		}
		Arrays.sort(sortKeys);
		orderedChunks = new long[keys.length];
		for (int i = 0; i < keys.length; i++) orderedChunks[i] = keys[(int) sortKeys[i]];
		orderedIndex = 0;
	}

	/**
	 * One batch of ray walkers, free-running on pooled threads:
	 * {dX, dY, dZ} flat, spherical-Fibonacci directions.
	 */
	private BatchResult marchBatch(double[] dirs, int count) {
		Long2ObjectOpenHashMap<BitSet> hits = new Long2ObjectOpenHashMap<>();
		Long2ObjectOpenHashMap<DoubleArrayList> waiters = new Long2ObjectOpenHashMap<>();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int[] maxPass = {1};

		for (int i = 0; i < count && !cancelled && !failed; i++) {
			marchOne(dirs[i * 3], dirs[i * 3 + 1], dirs[i * 3 + 2], strength, 0, 1,
					hits, waiters, maxPass, pos);
		}
		return new BatchResult(hits, waiters, maxPass[0]);
	}

	/** Resume parked rays: {dX, dY, dZ, strength, cursor, pass} flat. */
	private BatchResult marchResumed(double[] rays, int count) {
		Long2ObjectOpenHashMap<BitSet> hits = new Long2ObjectOpenHashMap<>();
		Long2ObjectOpenHashMap<DoubleArrayList> waiters = new Long2ObjectOpenHashMap<>();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int[] maxPass = {1};

		for (int i = 0; i < count && !cancelled && !failed; i++) {
			int base = i * PARK_STRIDE;
			marchOne(rays[base], rays[base + 1], rays[base + 2], (float) rays[base + 3], (int) rays[base + 4], (int) rays[base + 5],
					hits, waiters, maxPass, pos);
		}
		return new BatchResult(hits, waiters, maxPass[0]);
	}

	/**
	 * Walk one ray from r = startR, parking it when it reaches a chunk that is not cached yet.
	 */
	private void marchOne(double vx, double vy, double vz, float startStrength, int startR, int rayPass,
																				Long2ObjectOpenHashMap<BitSet> hits, Long2ObjectOpenHashMap<DoubleArrayList> waiters,
																				int[] maxPass, BlockPos.MutableBlockPos pos) {
			float rayStrength = startStrength; // 32-BIT
			long lastKey = Long.MIN_VALUE;
			LevelChunk lastChunk = null;
			int lastResistanceBits = 0;
			double[] lastAttenuation = null;

			// Rays march one block per step up to radius - 1 blocks from the origin.
			for (int r = startR; r < radius && !cancelled && !failed; r++) {
				int iY = (int) Math.floor(posY + vy * r);
				if (iY < minY || iY > maxY) {
					// a ray leaving the build height escapes the blast
					isContained = false;
					break;
				}

				int iX = (int) Math.floor(posX + vx * r);
				int iZ = (int) Math.floor(posZ + vz * r);

				long chunkKey = ChunkPos.pack(iX >> 4, iZ >> 4);
				LevelChunk chunk;
				if (chunkKey == lastKey) {
					chunk = lastChunk;
				} else {
					chunk = cachedChunk(chunkKey);
					lastKey = chunkKey;
					lastChunk = chunk;
				}
				if (chunk == null) {
					// A missing chunk inside the cache square is only unloaded, but one outside it
					// means the square was sized too small; the first ray to see that logs once
					// and fails the blast.
					if (chunkCacheIndex(chunkKey) < 0) {
						if (markFailed()) Constants.LOG.error("[NUKE] ray at [{}, {}, {}] requested out-of-cache chunk [{}, {}]" +
								" from origin [{}, {}, {}], r={}, pass={}", iX, iY, iZ, iX >> 4, iZ >> 4, posX, posY, posZ, r, rayPass);
						break;
					}
					// park (pass + 1 credited; the resume carries the cursor and strength)
					int nextPass = rayPass + 1;
					DoubleArrayList parked = waiters.computeIfAbsent(chunkKey, k -> new DoubleArrayList());
					// Parked ray layout must match PARK_STRIDE and the field order read back in
					// marchResumed: direction, remaining strength, cursor r, pass.
					parked.add(vx); parked.add(vy); parked.add(vz); parked.add(rayStrength); parked.add(r); parked.add(nextPass);
					if (nextPass > maxPass[0]) maxPass[0] = nextPass;
					break;
				}

				BlockState blockState = chunk.getBlockState(pos.set(iX, iY, iZ));
				boolean air = blockState.isAir();
				if (!air) {
					//* STRENGTH DEPLETION
					float resistance = blockState.getBlock().getExplosionResistance();

					// effectively indestructible blocks stop the ray
					if (resistance >= 2000000.0f) break;

					if (!blockState.liquid()) {
						float effectiveResistance = nukeResistance(blockState, resistance);
						// Raw float bits are the table key, so resistances that compare equal but
						// differ in bits (such as 0.0 and -0.0) get separate tables.
						int resistanceBits = Float.floatToRawIntBits(effectiveResistance);
						// Consecutive blocks of the same resistance reuse the table without
						// touching the shared array.
						if (lastAttenuation == null || resistanceBits != lastResistanceBits) {
							lastResistanceBits = resistanceBits;
							lastAttenuation = attenuationTable(resistanceBits).values();
						}
						// Attenuation is indexed by distance r, so every table must have at least
						// radius entries; r never reaches radius because of the loop bound.
						rayStrength -= lastAttenuation[r];
					}
				}
				// Written as !(x > 0) so a NaN strength also stops the ray.
				if (!(rayStrength > 0.0f)) break;

				//* POLL FOR HIT

				if (!air) setBit(hits, iX, iY, iZ);

				// A ray with strength left at the last step reaches the edge of the blast, so the
				// blast is not contained.
				if (r >= radius - 1) isContained = false;
			}
	}

	private void setBit(Long2ObjectOpenHashMap<BitSet> map, int x, int y, int z) {
		long key = ChunkPos.pack(x >> 4, z >> 4);
		BitSet hitPositions = map.get(key);
		if (hitPositions == null) {
			// Sized for every block layer from minY to maxY at 256 bits each, so a full-height
			// column never forces the BitSet to grow.
			hitPositions = new BitSet((maxY - minY + 1) << 8);
			map.put(key, hitPositions);
		}
		// Bit index packs the layer below maxY into bits 8 and up, local x into bits 4-7 and local
		// z into bits 0-3; for example y = maxY - 2, x & 15 = 3, z & 15 = 5 gives 2*256 + 3*16 + 5
		// = 565.
		hitPositions.set(((maxY - y) << 8) + ((x & 0b1111) << 4) + (z & 0b1111));
	}

	// Sandstone variants use the stone value, obsidian three times the stone value.
	public static float getNukeResistance(BlockState blockState) {
		return nukeResistance(blockState, blockState.getBlock().getExplosionResistance());
	}

	private static float nukeResistance(BlockState blockState, float resistance) {
		Block b = blockState.getBlock();
		if (b == Blocks.SANDSTONE || b == Blocks.CHISELED_SANDSTONE || b == Blocks.CUT_SANDSTONE) return Blocks.STONE.getExplosionResistance();
		if (b == Blocks.OBSIDIAN) return Blocks.STONE.getExplosionResistance() * 3.0f;
		return resistance;
	}

	/** Lock-free lookup in the published tables; a miss installs a new table. */
	private AttenuationTable attenuationTable(int bits) {
		// Reads one snapshot of the volatile array; tables are never mutated after publication, so
		// a worker needs no lock here.
		for (AttenuationTable table : attenuationTables) if (table.resistanceBits() == bits) return table;
		return installAttenuationTable(bits);
	}

	/** Publish a fully initialized table by replacing the array with an extended copy. */
	private synchronized AttenuationTable installAttenuationTable(int resistanceBits) {
		// Re-checks under the lock so two workers missing the same resistance build only one
		// table.
		for (AttenuationTable table : attenuationTables) if (table.resistanceBits() == resistanceBits) return table;
		float resistance = Float.intBitsToFloat(resistanceBits);
		AttenuationTable table = new AttenuationTable(resistanceBits, buildAttenuationTable(resistance, strength, radius));
		// Copy-on-write keeps readers iterating an older array valid while the new one is
		// published.
		AttenuationTable[] expanded = Arrays.copyOf(attenuationTables, attenuationTables.length + 1);
		expanded[expanded.length - 1] = table;
		attenuationTables = expanded;
		return table;
	}

	private static double[] buildAttenuationTable(float resistance, int strength, int radius) {
		double[] values = new double[radius];
		int length = (int) Math.ceil(strength);
		// StrictMath keeps the values bit-identical across platforms, which the contract test
		// relies on.
		for (int i = 0; i < radius; i++) values[i] = StrictMath.pow(resistance, 7.5 - attenuationFactor(i, length));
		return values;
	}

	/** Exponent offset: 7.0 at i = 0, falling linearly with distance. */
	private static double attenuationFactor(int i, int length) {
		// With length = strength, the factor is 7.0 at i = 0 and falls by 7/strength per block;
		// for strength 1000 it is 6.993 at i = 1.
		double fac = 100.0 - (i / (double) length) * 100.0;
		return fac * 0.07;
	}

	/** Bounded source/oracle comparison used by the table contract tests. */
	public static boolean attenuationTableContractForTest() {
		int radius = 500;
		int strength = radius * 2;
		float[] resistances = { 0.0f, 0.5f, 6.0f, 18.0f, 1200.0f };
		int[] samples = { 0, 1, 2, 17, 249, 499 };
		for (float resistance : resistances) {
			double[] table = buildAttenuationTable(resistance, strength, radius);
			for (int i : samples) {
				double fac = 100.0 - (i / (double) strength) * 100.0;
				fac = fac * 0.07;
				double direct = StrictMath.pow(resistance, 7.5 - fac);
				if (Double.doubleToRawLongBits(table[i]) != Double.doubleToRawLongBits(direct)) return false;
			}
		}
		return Math.abs(attenuationFactor(0, strength) - 7.0) < 1.0E-12 &&
				Math.abs(StrictMath.pow(6.0, 7.5 - attenuationFactor(0, strength)) - Math.sqrt(6.0)) < 1.0E-9;
	}

	@Override
	public synchronized void cancel() {
		if (cancelled) return;
		cancelled = true;
		// Marking the ray phase complete routes later updates away from the ray pipeline.
		isAusf3Complete = true;
		orderedChunks = new long[0];
		orderedIndex = 0;
		perChunk.clear();
		carver = null;
		List<CompletableFuture<?>> running = new ArrayList<>();
		if (rayJob != null && !rayJob.isDone()) running.add(rayJob);
		for (CompletableFuture<BatchResult> job : resumeJobs) if (!job.isDone()) running.add(job);
		// Claims are released on the server thread only after running ray jobs have finished.
		if (running.isEmpty() || !(world instanceof ServerLevel server)) releaseAllChunks();
		else CompletableFuture.allOf(running.toArray(CompletableFuture[]::new))
				.whenComplete((ignored, error) -> server.getServer().execute(this::releaseAllChunks));
	}

	@Override public boolean isComplete() { return isAusf3Complete && perChunk.isEmpty(); }
	@Override public boolean isContained() { return isContained; }
	public int getBlocksDestroyed() { return blocksDestroyed; }
	@Override public void setDetonator(UUID detonator) { this.detonator = detonator; }

	/** Destruction phase: clears the hit blocks chunk by chunk within the tick's time budget. */
	public void destructionTick(int time) {
		long start = System.currentTimeMillis();
		destructionTicks++;

		// Stops early when the next chunk is not loaded yet
		while (System.currentTimeMillis() < start + time && !perChunk.isEmpty()) {
			if (!processChunkBlocks(start, time)) break;
		}
		destructionMs += System.currentTimeMillis() - start;
		if (perChunk.isEmpty()) {
			releaseAllChunks();
			logSummary();
		}
	}

	/** Diagnostic log is emitted at most once per blast. */
	private boolean logged = false;

	private void logSummary() {
		if (logged || !GeneralConfig.logDiagnostics()) return;
		logged = true;
		long total = System.currentTimeMillis() - createdAt;
		Constants.LOG.info("[NUKE] r={} done in {} ms wall: chunks {} ms server + {} ms async wait over {} ticks" +
						" ({} initially resident, {} loaded on demand, peak {} awaiting/{} held, {} max ray passes),"
						+ " rays {} ms initial + {} ms aggregate resumed worker time ({} ms phase wall), {} attenuation" +
				" tables, destruction {} ms over {} ticks ({} blocks, {} blocks/ms)",
				radius, total,
				prefetchMs, chunkWaitWallMs, chunkWaitTicks, residentChunksSeeded, chunksLoadedOnDemand,
				peakAwaitingChunks, peakHeldChunks, maxRayPasses, rayWallMs, resumedRayCpuNanos.get() / 1_000_000L,
				rayPhaseWallMs, attenuationTables.length,
				destructionMs, destructionTicks, blocksDestroyed, destructionMs > 0 ? blocksDestroyed / destructionMs : blocksDestroyed);
	}

	private boolean needsNewHitArray = true;
	private long destChunk;
	private BitSet hitArray;
	private int index = 0;
	private ChunkCarver carver;

	/**
	 * Clears hit blocks of the current chunk in destruction order until the time budget runs out.
	 * Returns false when there is no work left or the next chunk is not loaded yet.
	 */
	private boolean processChunkBlocks(long start, int time) {
		if (perChunk.isEmpty() || orderedIndex >= orderedChunks.length) return false;

		if (BombConfig.craterSectionCarve && world instanceof ServerLevel server) return carveChunk(server, start, time);

		if (needsNewHitArray) {
			destChunk = orderedChunks[orderedIndex];
			// Destruction waits for the chunk to be loaded rather than loading it from this tick.
			if (world instanceof ServerLevel serverLevel
					&& serverLevel.getChunkSource().getChunkNow(ChunkPos.getX(destChunk), ChunkPos.getZ(destChunk)) == null) return false;
			hitArray = perChunk.get(destChunk);
			index = hitArray.nextSetBit(0);
			needsNewHitArray = false;
		}

		int chunkX = ChunkPos.getX(destChunk) << 4;
		int chunkZ = ChunkPos.getZ(destChunk) << 4;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int blocksRemoved = 0;

		while (index > -1) {
			// Inverse of the setBit packing: index 565 decodes to local x 3, local z 5 and y =
			// maxY - 2.
			pos.set(((index >> 4) & 0b1111) + chunkX, maxY - (index >> 8), (index & 0b1111) + chunkZ);

			if (world instanceof ServerLevel serverLevel) {
				Compat.setBlockWithRemoval(serverLevel, pos, AIR, CLEAR_FLAGS);
			} else {
				world.setBlock(pos, AIR, CLEAR_FLAGS);
			}
			index = hitArray.nextSetBit(index + 1);

			// PERFORMANCE SAFEGUARD
			blocksRemoved++;
			blocksDestroyed++;
			// The clock is checked only every 256 blocks; the + 1 stops one millisecond early to
			// leave room for the rest of the tick.
			if (blocksRemoved % 256 == 0 && System.currentTimeMillis() + 1 > start + time) break;
		}

		// Only a fully cleared chunk advances the order and drops its claim; otherwise the next
		// call resumes from index.
		if (index < 0) {
			perChunk.remove(destChunk);
			releaseChunk(destChunk);
			orderedIndex++;
			needsNewHitArray = true;
		}
		return true;
	}

	/**
	 * Section-carving variant of the clear loop above. Returns false while the current chunk
	 * is not loaded yet.
	 */
	private boolean carveChunk(ServerLevel server, long start, int time) {
		if (carver == null) {
			destChunk = orderedChunks[orderedIndex];
			int cx = ChunkPos.getX(destChunk);
			int cz = ChunkPos.getZ(destChunk);
			LevelChunk chunk = server.getChunkSource().getChunkNow(cx, cz);
			if (chunk == null) return false;
			carver = new ChunkCarver(server, chunk, perChunk.get(destChunk), cx, cz, maxY);
		}

		// The carver keeps its own progress, so an unfinished chunk is continued on the next tick.
		if (!carver.carveUntil(start + time)) return true; // out of budget, resume next tick

		carver.finish();
		blocksDestroyed += carver.carved();
		carver = null;
		perChunk.remove(destChunk);
		releaseChunk(destChunk);
		orderedIndex++;
		return true;
	}
}
