/*
 * Adds batch enqueueing to Starlight's concurrent light queue. The batch is handed to the queue's
 * private enqueueImpl, keyed by the batch's chunk key, and serves as the consumer that fills in
 * that chunk's tasks.
 */
package com.selnera.mixin.scalablelux;

import ca.spottedleaf.starlight.common.light.StarLightInterface;

import com.selnera.compat.scalablelux.ScalableLuxBatch;
import com.selnera.interfaces.injected.ScalableLuxBatchQueue;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/** Enqueues a light batch through the queue's own enqueue path. */
@Mixin(value = StarLightInterface.ConcurrentLightQueue.class, remap = false)
public abstract class MixinConcurrentLightQueue implements ScalableLuxBatchQueue {

    /**
     * Shadow of the target's private method. Its body never runs, because calls are bound to the
     * real implementation.
     */
    @Shadow
    private StarLightInterface.LightQueue.ChunkTasks enqueueImpl(final long chunkKey, final Consumer<StarLightInterface.LightQueue.ChunkTasks> consumer) { throw new AssertionError(); }

    @Override
    public synchronized StarLightInterface.LightQueue.ChunkTasks hbm$enqueueLightBatch(final ScalableLuxBatch batch) {
        return this.enqueueImpl(batch.chunkKey, batch);
    }
}
