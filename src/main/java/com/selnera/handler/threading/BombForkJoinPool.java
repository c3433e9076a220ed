package com.selnera.handler.threading;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;

import net.minecraft.resources.Identifier;

/**
 * The worker pool that large explosions and their aftermath run on: shared while anyone holds it,
 * shut down once the last holder gives it back. Jobs running on it are registered per dimension.
 */
public final class BombForkJoinPool {

	/** A job on the pool that can be stopped before it is done. */
	public interface IJobCancellable {
		void cancelJob();
	}

	private static ForkJoinPool pool;
	private static int holders;
	private static final Map<Identifier, Set<IJobCancellable>> JOBS = new HashMap<>();

	private BombForkJoinPool() {}

	/** The pool, started where nobody holds it; give it back with {@link #release}. */
	public static synchronized ForkJoinPool acquire() {
		if (pool == null) pool = new ForkJoinPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
		holders++;
		return pool;
	}

	public static synchronized void release(ForkJoinPool released) {
		if (released != pool || holders == 0) return;
		if (--holders == 0) {
			pool.shutdown();
			pool = null;
		}
	}

	/** The job runs on the pool for the dimension. */
	public static synchronized void register(ForkJoinPool on, Identifier dimension, IJobCancellable job) {
		JOBS.computeIfAbsent(dimension, d -> new LinkedHashSet<>()).add(job);
	}

	public static synchronized void unregister(ForkJoinPool on, Identifier dimension, IJobCancellable job) {
		Set<IJobCancellable> jobs = JOBS.get(dimension);
		if (jobs != null && jobs.remove(job) && jobs.isEmpty()) JOBS.remove(dimension);
	}
}
