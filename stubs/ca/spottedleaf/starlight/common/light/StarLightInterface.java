// Stand-in for StarLight: ca.spottedleaf.starlight.common.light.StarLightInterface, which no registry serves. Only what the mod calls.
package ca.spottedleaf.starlight.common.light;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/** The light engine's front: block changes are queued per chunk and handed out for relighting. */
public class StarLightInterface {
    protected final LightQueue lightQueue;

    public StarLightInterface(boolean concurrent) {
        this.lightQueue = concurrent ? new ConcurrentLightQueue() : new SimpleLightQueue();
    }

    public LightQueue.ChunkTasks blockChange(BlockPos pos) {
        return lightQueue.queueBlockChange(pos);
    }

    public LightQueue.@Nullable ChunkTasks removeFirstTask() {
        return lightQueue.removeFirstTask();
    }

    public abstract static class LightQueue {
        public abstract ChunkTasks queueBlockChange(BlockPos pos);

        /** The oldest chunk's tasks, taken off the queue, or null when it is empty. */
        public abstract @Nullable ChunkTasks removeFirstTask();

        /** The light work of one chunk. */
        public static class ChunkTasks {
            public final long chunkCoordinate;
            public final Set<BlockPos> changedPositions = new HashSet<>();

            public ChunkTasks(long chunkCoordinate) {
                this.chunkCoordinate = chunkCoordinate;
            }
        }
    }

    /** A queue for one thread at a time. */
    public static class SimpleLightQueue extends LightQueue {
        protected final Long2ObjectLinkedOpenHashMap<ChunkTasks> chunkTasks = new Long2ObjectLinkedOpenHashMap<>();
        protected volatile boolean queueDirty;

        @Override
        public synchronized ChunkTasks queueBlockChange(BlockPos pos) {
            ChunkTasks tasks = chunkTasks.computeIfAbsent(ChunkPos.pack(pos), ChunkTasks::new);
            tasks.changedPositions.add(pos.immutable());
            queueDirty = true;
            return tasks;
        }

        @Override
        public synchronized @Nullable ChunkTasks removeFirstTask() {
            if (chunkTasks.isEmpty()) return null;
            queueDirty = chunkTasks.size() > 1;
            return chunkTasks.removeFirst();
        }
    }

    /** A queue that several threads add to. */
    public static class ConcurrentLightQueue extends LightQueue {
        private final Long2ObjectLinkedOpenHashMap<ChunkTasks> chunkTasks = new Long2ObjectLinkedOpenHashMap<>();

        @Override
        public ChunkTasks queueBlockChange(BlockPos pos) {
            BlockPos immutable = pos.immutable();
            return enqueueImpl(ChunkPos.pack(pos), tasks -> tasks.changedPositions.add(immutable));
        }

        @Override
        public synchronized @Nullable ChunkTasks removeFirstTask() {
            return chunkTasks.isEmpty() ? null : chunkTasks.removeFirst();
        }

        private synchronized ChunkTasks enqueueImpl(long chunkKey, Consumer<ChunkTasks> consumer) {
            ChunkTasks tasks = chunkTasks.computeIfAbsent(chunkKey, ChunkTasks::new);
            consumer.accept(tasks);
            return tasks;
        }
    }
}
