/*
 * Gives the light interface itself the batch entry point by delegating to the light queue it
 * holds. This depends on that queue being one of the queue types that implement the same batch
 * interface.
 */
package com.selnera.mixin.scalablelux;

import ca.spottedleaf.starlight.common.light.StarLightInterface;

import com.selnera.compat.scalablelux.ScalableLuxBatch;
import com.selnera.interfaces.injected.ScalableLuxBatchQueue;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = StarLightInterface.class, remap = false)
public abstract class MixinStarLightInterface implements ScalableLuxBatchQueue {

    @Shadow
    @Final
    protected StarLightInterface.LightQueue lightQueue;

    @Override
    public StarLightInterface.LightQueue.ChunkTasks hbm$enqueueLightBatch(final ScalableLuxBatch batch) {
        return ((ScalableLuxBatchQueue) this.lightQueue).hbm$enqueueLightBatch(batch);
    }
}
