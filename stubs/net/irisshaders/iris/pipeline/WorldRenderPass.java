// Stand-in for Iris: net.irisshaders.iris.pipeline.WorldRenderPass, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

import com.mojang.renderpearl.frontend.FrontendRenderPipeline;

/** One pass of the world pipeline; it may swap the compiled pipelines drawn in it. */
public class WorldRenderPass {
    private final IrisRenderingPipeline iris;

    public WorldRenderPass(IrisRenderingPipeline iris) {
        this.iris = iris;
    }

    /** The compiled pipeline this pass draws in place of the given one; this stand-in keeps vanilla's. */
    public FrontendRenderPipeline overridePipeline(FrontendRenderPipeline pipeline) {
        return pipeline;
    }
}
