/*
 * Moves chunk load requests through staged maps: request() queues a position, and each pump()
 * admits queued requests up to an in-flight limit, adds a load ticket for each, flushes the
 * tickets once, fetches a chunk future per position, then hands chunks that are done and still
 * loaded to the ready callback. A request whose chunk is missing or unloaded drops back to the
 * flush stage and retries on a later pump. The monitor guards pending, held and retained, which
 * request() and release() share with pump; with a failure handler set, unfinished futures schedule
 * one deduplicated wake-up pump on the server.
 */
package com.selnera.util;

import com.selnera.lib.internal.UnsafeHolder;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.LongConsumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkResult;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public final class ChunkRequests implements AutoCloseable {

	/**
	 * Field offset for the compare-and-set that keeps at most one wake-up pump scheduled at a
	 * time.
	 */
	private static final long OFF_PUMP_QUEUED = UnsafeHolder.fieldOffset(ChunkRequests.class, "pumpQueued");

	private final ServerLevel level;
	private final LongConsumer ready;

	private final ConcurrentLinkedQueue<Request> incoming = new ConcurrentLinkedQueue<>();

	/**
	 * Holds the Request for a position from request() until it is delivered or released; a newer
	 * Request for the same position makes older queued copies stale.
	 */
	private final Long2ObjectOpenHashMap<Request> pending = new Long2ObjectOpenHashMap<>();
	private final Long2ObjectLinkedOpenHashMap<Request> awaitingFlush = new Long2ObjectLinkedOpenHashMap<>();
	private final Long2ObjectOpenHashMap<Request> inFlight = new Long2ObjectOpenHashMap<>();
	/**
	 * Linked, so delivery takes completions oldest first.
	 */
	private final Long2ObjectLinkedOpenHashMap<Request> completed = new Long2ObjectLinkedOpenHashMap<>();

	// Every position this pipeline currently holds a ticket for.
	private final LongOpenHashSet held = new LongOpenHashSet();
	private volatile boolean closed;

	/**
	 * request() adds one only for a position not already held, and release() subtracts one when
	 * the position was pending or held, so each position counts once.
	 */
	private int retained;

	private final @Nullable Consumer<Throwable> failureHandler;

	// Set by every pump() and read by the queued wake-up pump, so it runs under the last
	// caller's deadline and budget.
	private volatile long admissionDeadline;
	private int admissionLimit;

	private volatile int pumpQueued;

	public ChunkRequests(ServerLevel level, LongConsumer ready) {
		this(level, ready, null);
	}

	public ChunkRequests(ServerLevel level, LongConsumer ready, @Nullable Consumer<Throwable> failureHandler) {
		this.level = level;
		this.ready = ready;
		this.failureHandler = failureHandler;
	}

	public synchronized void request(long chunkPos) {
		if (closed || pending.containsKey(chunkPos)) return;

		Request req = new Request(chunkPos);
		if (!held.contains(chunkPos)) retained++;
		pending.put(chunkPos, req);
		incoming.offer(req);
		queuePump();
	}

	public boolean pump(long deadlineNanos, int maxRequestsInFlight) {
		if (closed) return false;

		admissionLimit = maxRequestsInFlight;
		admissionDeadline = deadlineNanos;

		boolean progressed = deliver(deadlineNanos);
		progressed |= harvest(deadlineNanos);
		// Hand out what harvest just completed; anything demoted here still makes the flush below.
		progressed |= deliver(deadlineNanos);

		// The limit counts every admitted request not yet delivered: awaiting flush, in flight and
		// completed.
		while (!closed && System.nanoTime() < deadlineNanos && awaitingFlush.size() + inFlight.size() + completed.size() < maxRequestsInFlight) {
			Request req = incoming.poll();
			if (req == null) break;

			long chunkPos = req.chunkPos;
			boolean added;
			// Same lock as release(), so a concurrent release sees the adopted ticket.
			synchronized (this) {
				// Skips a request released, or replaced by a newer request for the same position,
				// since it was queued.
				if (pending.get(chunkPos) != req) continue;
				added = held.add(chunkPos);
			}
			// A ticket is added only when the position was not already held, so retries don't
			// stack tickets.
			if (added) ChunkUtil.addBlastTicket(level, chunkPos);
			awaitingFlush.put(chunkPos, req);
			progressed = true;
		}

		// With nothing awaiting flush, or the deadline already passed, the flush and future
		// lookups are skipped.
		if (closed || awaitingFlush.isEmpty() || System.nanoTime() >= deadlineNanos) return progressed | harvest(deadlineNanos) | deliver(deadlineNanos);

		// One flush for the whole batch of queued tickets.
		ChunkUtil.flushChunkTickets(level);
		if (closed) return progressed;

		for (var it = awaitingFlush.long2ObjectEntrySet().fastIterator(); it.hasNext() && System.nanoTime() < deadlineNanos; ) {
			var e = it.next();
			Request req = e.getValue();

			CompletableFuture<ChunkResult<LevelChunk>> future = ChunkUtil.blastChunkFuture(level, e.getLongKey());
			if (future == null) continue; // stays awaiting flush and is retried on a later pump

			// Already-done futures harvest this same pump.
			progressed |= req.future != future;
			// Storing the same future a request already had does not count as progress.
			req.future = future;
			inFlight.put(e.getLongKey(), req);
			// Only unfinished futures register a wake-up, so a chunk that finishes between pumps
			// is harvested without waiting for the next caller.
			if (failureHandler != null && !future.isDone()) future.whenComplete((r, ex) -> queuePump());
			it.remove();
		}

		return progressed | harvest(deadlineNanos) | deliver(deadlineNanos);
	}

	private boolean harvest(long deadlineNanos) {
		if (closed) return false;

		boolean progressed = false;
		for (var it = inFlight.long2ObjectEntrySet().fastIterator(); it.hasNext() && System.nanoTime() < deadlineNanos; ) {
			var e = it.next();
			Request req = e.getValue();

			CompletableFuture<ChunkResult<LevelChunk>> future = req.future;
			if (!future.isDone()) continue;

			long chunkPos = e.getLongKey();
			it.remove();

			LevelChunk chunk = future.join().orElse(null);
			// An empty result, or a chunk no longer loaded, sends the request back to the flush
			// stage.
			if (chunk == null || ChunkUtil.liveChunkNow(level, chunkPos) == null) {
				awaitingFlush.put(chunkPos, req);
				continue;
			}

			completed.put(chunkPos, req);
			progressed = true;
		}

		return progressed;
	}

	private boolean deliver(long deadlineNanos) {
		boolean progressed = false;
		while (!closed && !completed.isEmpty() && System.nanoTime() < deadlineNanos) {
			long chunkPos = completed.firstLongKey();
			Request req = completed.remove(chunkPos);
			if (ChunkUtil.liveChunkNow(level, chunkPos) == null) {
				// Unloaded since harvest: the request runs again from flush.
				awaitingFlush.put(chunkPos, req);
				continue;
			}
			synchronized (this) {
				pending.remove(chunkPos);
			}
			ready.accept(chunkPos);
			progressed = true;
		}
		return progressed;
	}

	private void queuePump() {
		// Wake-ups happen only with a failure handler to receive their exceptions, and only before
		// the last caller's deadline.
		if (failureHandler == null || closed || System.nanoTime() >= admissionDeadline) return;
		// If a wake-up is already queued, this one is dropped.
		if (!UnsafeHolder.U.compareAndSetInt(this, OFF_PUMP_QUEUED, 0, 1)) return;

		MinecraftServer server = level.getServer();
		server.schedule(server.wrapRunnable(this::pumpQueued));
	}

	private void pumpQueued() {
		// Cleared before pumping, so a future finishing during this pump can queue another
		// wake-up.
		UnsafeHolder.U.putIntRelease(this, OFF_PUMP_QUEUED, 0);

		long deadline = admissionDeadline;
		if (closed || System.nanoTime() >= deadline) return;
		try {
			pump(deadline, admissionLimit);
		} catch (Throwable throwable) {
			// Exceptions from a wake-up pump go to the failure handler instead of the server task.
			failureHandler.accept(throwable);
		}
	}

	public synchronized int retainedCount() {
		return retained;
	}

	public void release(long chunkPos) {
		boolean releaseClaim;
		synchronized (this) {
			// Removed under the lock, so a concurrent admission in pump sees the request gone and
			// skips it.
			Request removed = pending.remove(chunkPos);
			releaseClaim = held.remove(chunkPos);
			if (removed != null || releaseClaim) retained--;
		}
		// A stale copy still in incoming is skipped at admission, since pending no longer maps to
		// it.
		awaitingFlush.remove(chunkPos);
		inFlight.remove(chunkPos);
		completed.remove(chunkPos);
		// Only a position this pipeline held a ticket for releases one, and it does so outside the
		// lock.
		if (releaseClaim) ChunkUtil.releaseChunkAsync(level, chunkPos);
	}

	public synchronized boolean isPending(long chunkPos) {
		return pending.containsKey(chunkPos);
	}

	public boolean holds(long chunkPos) {
		return held.contains(chunkPos);
	}

	public synchronized int pendingCount() {
		return pending.size();
	}

	public int heldCount() {
		return held.size();
	}

	public void releaseAll() {
		synchronized (this) {
			pending.clear();
			incoming.clear();
			retained = 0;
		}
		awaitingFlush.clear();
		inFlight.clear();
		completed.clear();
		for (long chunkPos : held) ChunkUtil.releaseChunkAsync(level, chunkPos);
		synchronized (this) {
			held.clear();
		}
	}

	@Override
	public void close() {
		synchronized (this) {
			if (closed) return;
			// Only the first close releases; later calls return early, and closed also stops pump,
			// harvest and deliver.
			closed = true;
		}
		releaseAll();
	}

	private static final class Request {
		private final long chunkPos;
		private @Nullable CompletableFuture<ChunkResult<LevelChunk>> future;

		private Request(long chunkPos) {
			this.chunkPos = chunkPos;
		}
	}
}
