// Stand-in for Iris: net.irisshaders.iris.api.v0.IrisApi, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.api.v0;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;

/** Iris's public API. */
public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    private IrisApi() {
    }

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    /** Whether a shader pack draws the world, which is when the current pipeline is Iris's. */
    public boolean isShaderPackInUse() {
        return Iris.getPipelineManager().getPipelineNullable() instanceof IrisRenderingPipeline;
    }
}
