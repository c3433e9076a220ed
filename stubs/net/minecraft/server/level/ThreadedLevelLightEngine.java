// Stand-in for Minecraft: net.minecraft.server.level.ThreadedLevelLightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.function.IntSupplier;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** The server's light engine: tasks are queued per chunk and run, with the light updates, when the engine is ticked or waited on. */
public class ThreadedLevelLightEngine extends LevelLightEngine implements com.selnera.interfaces.injected.BulkLightEngine {
    private final Queue<Runnable> preUpdate = new ArrayDeque<>();
    private final Queue<Runnable> postUpdate = new ArrayDeque<>();

    public ThreadedLevelLightEngine(LightChunkGetter chunkSource, boolean hasBlockLight, boolean hasSkyLight) {
        super(chunkSource, hasBlockLight, hasSkyLight);
    }

    public void addTask(int chunkX, int chunkZ, TaskType type, Runnable task) { addTask(chunkX, chunkZ, () -> 0, type, task); }

    public synchronized void addTask(int chunkX, int chunkZ, IntSupplier level, TaskType type, Runnable task) {
        (type == TaskType.PRE_UPDATE ? preUpdate : postUpdate).add(task);
    }

    /** Runs the queued tasks and light updates; the future is done once they ran. */
    public CompletableFuture<?> waitForPendingTasks(int chunkX, int chunkZ) {
        tryScheduleUpdate();
        return CompletableFuture.completedFuture(null);
    }

    /** Lights a chunk: runs the pending work; the future gives the chunk back. */
    public CompletableFuture<ChunkAccess> lightChunk(ChunkAccess chunk, boolean lighted) {
        tryScheduleUpdate();
        return CompletableFuture.completedFuture(chunk);
    }

    public void tryScheduleUpdate() {
        Runnable task;
        while ((task = poll(preUpdate)) != null) task.run();
        runLightUpdates();
        while ((task = poll(postUpdate)) != null) task.run();
    }

    private synchronized Runnable poll(Queue<Runnable> queue) { return queue.poll(); }

    public enum TaskType { PRE_UPDATE, POST_UPDATE }

    // The loaders' compile-time interface injection (BulkLightEngine); the mod's mixin replaces these at run time.
    public java.util.concurrent.CompletableFuture<?> hbm$updateLight(net.minecraft.world.level.chunk.LevelChunk chunk, it.unimi.dsi.fastutil.longs.LongList queuedLightUpdates, long transactionTick) { throw new AbstractMethodError("ThreadedLevelLightEngine.hbm$updateLight: supplied by the mod's mixin"); }
    public void hbm$checkBlocks(net.minecraft.world.level.chunk.LevelChunk chunk, long[] positions) { throw new AbstractMethodError("ThreadedLevelLightEngine.hbm$checkBlocks: supplied by the mod's mixin"); }
}
