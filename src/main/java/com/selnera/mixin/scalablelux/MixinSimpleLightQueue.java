/*
 * Adds batch enqueueing to Starlight's simple light queue by editing its chunk task map directly
 * while holding the queue's monitor, then flagging the queue as dirty.
 */
package com.selnera.mixin.scalablelux;

import ca.spottedleaf.starlight.common.light.StarLightInterface;

import com.selnera.compat.scalablelux.ScalableLuxBatch;
import com.selnera.interfaces.injected.ScalableLuxBatchQueue;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = StarLightInterface.SimpleLightQueue.class, remap = false)
public abstract class MixinSimpleLightQueue implements ScalableLuxBatchQueue {

    @Shadow
    @Final
    protected Long2ObjectLinkedOpenHashMap<StarLightInterface.LightQueue.ChunkTasks> chunkTasks;

    @Shadow
    protected volatile boolean queueDirty;

    @Override
    public synchronized StarLightInterface.LightQueue.ChunkTasks hbm$enqueueLightBatch(final ScalableLuxBatch batch) {
        // computeIfAbsent creates a fresh ChunkTasks for a chunk key that has none yet; a key that
        // is already queued reuses its entry, so the batch merges into the existing tasks.
        final StarLightInterface.LightQueue.ChunkTasks ret = this.chunkTasks.computeIfAbsent(batch.chunkKey, StarLightInterface.LightQueue.ChunkTasks::new);
        batch.accept(ret);
        // The volatile flag is written only after the tasks are filled in, so a thread that reads
        // it also sees the added tasks.
        this.queueDirty = true;
        return ret;
    }
}
