package com.selnera.api.client;

import com.selnera.platform.Platform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.irisshaders.iris.api.v0.IrisApi;
import net.irisshaders.iris.vertices.ImmediateState;

/**
 * Shader-pack compatibility boundary for renderers.
 */
public final class ShaderPacks {

    /** Whether Iris is loaded. */
    private static final boolean IRIS = Platform.isModLoaded("iris");

    private ShaderPacks() {
    }

    /**
     * Whether a shader pack is in use; always false without Iris.
     */
    public static boolean inUse() {
        // Short-circuit keeps the nested class, and so the Iris classes it links against, unloaded
        // when Iris is absent.
        return IRIS && Iris.inUse();
    }

    /**
     * Compiled pipeline for one Minecraft pipeline, fetched with Iris's immediate-state bypass
     * enabled when Iris is loaded.
     */
    public static CompiledRenderPipeline nativePipeline(RenderPipeline pipeline) {
        return IRIS
                ? Iris.nativePipeline(pipeline)
                : RenderSystem.getCompiledPipeline(pipeline);
    }

    /** Only reached when Iris is loaded, so its classes are not touched otherwise. */
    private static final class Iris {
        /**
         * Only called when the outer IRIS flag is true.
         */
        private static boolean inUse() {
            return IrisApi.getInstance().isShaderPackInUse();
        }

        private static CompiledRenderPipeline nativePipeline(RenderPipeline pipeline) {
            // The previous value is restored rather than reset to false, so a caller that had
            // already enabled the bypass keeps it.
            boolean previous = ImmediateState.bypass;
            ImmediateState.bypass = true;
            try {
                return RenderSystem.getCompiledPipeline(pipeline);
            } finally {
                ImmediateState.bypass = previous;
            }
        }
    }
}
