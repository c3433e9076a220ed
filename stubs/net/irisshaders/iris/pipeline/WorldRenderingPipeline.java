// Stand-in for Iris: net.irisshaders.iris.pipeline.WorldRenderingPipeline, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

/** The pipeline that draws the world: Iris's with a shader pack, or vanilla's. */
public interface WorldRenderingPipeline {
    WorldRenderingPhase getPhase();

    /** Whether vanilla programs are replaced by the pipeline's own right now. */
    boolean shouldOverrideShaders();
}
