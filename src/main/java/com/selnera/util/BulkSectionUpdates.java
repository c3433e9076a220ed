package com.selnera.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Whole-chunk section edits worked out on a pool and published on the server thread. Each
 * {@link Work} edits a {@link SectionSnapshot} of its chunk; when it is drained, the changed sections
 * are swapped into the chunk if the sections it observed are still the ones it copied, otherwise
 * the work is cleared and run again on fresh copies.
 */
public final class BulkSectionUpdates {

	/** One chunk's edit. */
	public abstract static class Work {
		/** The packed chunk position. */
		protected final long chunk;
		private SectionSnapshot snapshot;
		private Throwable failure;

		protected Work(long chunk) {
			this.chunk = chunk;
		}

		/** Bit per section index the work reads and writes; -1 for every section. */
		protected abstract long observedSections();

		/** Computes the edit on the snapshot; runs on a pool thread. */
		protected abstract void calculate(SectionSnapshot snapshot);

		/** The edit was swapped into the chunk; runs on the server thread. */
		protected abstract void published(LevelChunk chunk);

		/** The chunk was no longer loaded; the work is dropped. */
		protected abstract void missing();

		/** Forgets a finished attempt before the work runs again. */
		protected abstract void clearAttempt();

		/** The work is dropped unfinished. */
		protected abstract void discard();
	}

	private final ServerLevel level;
	private final ForkJoinPool pool;
	private final Consumer<Throwable> onFailure;
	private final ConcurrentLinkedQueue<Work> done = new ConcurrentLinkedQueue<>();
	private final ArrayDeque<Work> waiting = new ArrayDeque<>();
	private int running;
	private boolean closed;

	public BulkSectionUpdates(ServerLevel level, ForkJoinPool pool, Consumer<Throwable> onFailure) {
		this.level = level;
		this.pool = pool;
		this.onFailure = onFailure;
	}

	/** Starts the work on fresh copies of its chunk's sections, or reports the chunk missing. */
	public void submit(Work work) {
		if (closed) {
			work.discard();
			return;
		}
		LevelChunk chunk = ChunkUtil.liveChunkNow(level, work.chunk);
		if (chunk == null) {
			work.missing();
			return;
		}
		work.snapshot = new SectionSnapshot(chunk.getSections(), work.observedSections());
		work.failure = null;
		running++;
		pool.execute(() -> {
			try {
				work.calculate(work.snapshot);
			} catch (Throwable t) {
				work.failure = t;
			}
			done.add(work);
		});
	}

	/** Publishes finished work until {@code deadlineNanos}; work whose sections moved on is run again. */
	public void drain(long deadlineNanos) {
		Work work;
		while (System.nanoTime() < deadlineNanos && (work = done.poll()) != null) {
			running--;
			if (closed) {
				work.discard();
				continue;
			}
			if (work.failure != null) {
				work.discard();
				onFailure.accept(work.failure);
				continue;
			}
			LevelChunk chunk = ChunkUtil.liveChunkNow(level, work.chunk);
			if (chunk == null) {
				work.missing();
				continue;
			}
			if (!publish(chunk, work.snapshot)) {
				work.clearAttempt();
				waiting.add(work);
				continue;
			}
			work.published(chunk);
		}
		while (!waiting.isEmpty()) submit(waiting.poll());
	}

	/** Swaps the changed sections in, unless an observed live section was replaced meanwhile. */
	private static boolean publish(LevelChunk chunk, SectionSnapshot snapshot) {
		LevelChunkSection[] live = chunk.getSections();
		if (live.length != snapshot.originals.length) return false;
		for (int i = 0; i < live.length; i++) {
			if (snapshot.sections[i] != snapshot.originals[i] && SectionAccess.getVolatile(live, i) != snapshot.originals[i]) return false;
		}
		for (int i = 0; i < live.length && i < 64; i++) {
			if ((snapshot.changedMask & 1L << i) == 0) continue;
			if (!SectionAccess.compareAndSet(live, i, snapshot.originals[i], snapshot.sections[i])) return false;
			snapshot.sections[i].recalcBlockCounts();
		}
		return true;
	}

	/** Whether work is still running or waiting to be published. */
	public boolean hasPending() {
		return running > 0 || !waiting.isEmpty();
	}

	/** Drops all work; finished work still arriving is discarded when drained. */
	public void close() {
		closed = true;
		for (Work work : waiting) work.discard();
		waiting.clear();
		Work work;
		while ((work = done.poll()) != null) {
			running--;
			work.discard();
		}
	}
}
