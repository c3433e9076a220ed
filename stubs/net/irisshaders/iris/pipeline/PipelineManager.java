// Stand-in for Iris: net.irisshaders.iris.pipeline.PipelineManager, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

import org.jspecify.annotations.Nullable;

/** Holds the pipeline of the current dimension. */
public final class PipelineManager {
    private volatile @Nullable WorldRenderingPipeline pipeline;

    public @Nullable WorldRenderingPipeline getPipelineNullable() {
        return pipeline;
    }

    public void setPipeline(@Nullable WorldRenderingPipeline pipeline) {
        this.pipeline = pipeline;
    }
}
