/*
 * Maps a world render pipeline config to its compiled render pipeline.
 */
package com.selnera.interfaces.injected;

import com.selnera.client.render.WorldRenderPipeline;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;

public interface WorldPipeline {
    CompiledRenderPipeline hbm$program(WorldRenderPipeline config);
}
