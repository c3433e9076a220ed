/*
 * Returns the compiled render pipeline for a given ribbon pipeline key.
 */
package com.selnera.interfaces.injected;

import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public interface RibbonPipeline {
    CompiledRenderPipeline hbm$ribbon(RenderPipeline key);
}
