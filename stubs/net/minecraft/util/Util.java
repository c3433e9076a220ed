// Stand-in for Minecraft: net.minecraft.util.Util, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared executors and small list helpers. */
public final class Util {
    private static final TracingExecutor BACKGROUND = new TracingExecutor(Executors.newCachedThreadPool(daemon("Worker")));
    private static final TracingExecutor IO_POOL = new TracingExecutor(Executors.newCachedThreadPool(daemon("IO-Worker")));

    private Util() {}

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    public static TracingExecutor backgroundExecutor() { return BACKGROUND; }

    public static TracingExecutor ioPool() { return IO_POOL; }

    /**
     * This stub shares the IO pool, whereas Minecraft keeps a separate executor for non-critical
     * IO.
     */
    public static TracingExecutor nonCriticalIoPool() { return IO_POOL; }

    public static long getMillis() { return System.nanoTime() / 1000000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    /** Shuffles a list in place. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            int j = random.nextInt(i);
            list.set(i - 1, list.set(j, list.get(i - 1)));
        }
    }

    public static <T> T getRandom(List<T> list, RandomSource random) { return list.get(random.nextInt(list.size())); }

    /** An executor whose tasks can be named. */
    public record TracingExecutor(ExecutorService service) implements Executor {
        /**
         * The name is ignored and this executor itself is returned. Minecraft's version runs the
         * tasks under that name.
         */
        public Executor forName(String name) { return this; }

        @Override
        public void execute(Runnable task) { service.execute(task); }
    }
}
