// Stand-in for Iris: net.irisshaders.iris.mixinterface.FrontendRenderPipelineAccess, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.mixinterface;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import org.jspecify.annotations.Nullable;

/** What Iris's mixin adds to a compiled pipeline: the pipeline it was compiled from. */
public interface FrontendRenderPipelineAccess {
    @Nullable RenderPipeline iris$getSource();
}
