package com.selnera.interfaces.injected;

import ca.spottedleaf.starlight.common.light.StarLightInterface;

import com.selnera.compat.scalablelux.ScalableLuxBatch;

/**
 * A light interface or light queue that takes a whole batch of light updates at once.
 */
public interface ScalableLuxBatchQueue {

	StarLightInterface.LightQueue.ChunkTasks hbm$enqueueLightBatch(ScalableLuxBatch batch);
}
