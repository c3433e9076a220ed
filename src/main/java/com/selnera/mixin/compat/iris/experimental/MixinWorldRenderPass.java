/*
 * Wraps the per-pass pipeline override in Iris so that mod programs take precedence. It finds the
 * source pipeline either from an existing Iris override on the backend or from the frontend
 * pipeline, then asks ExperimentalPrograms for a shader. When no shader is found, it defers to the
 * override Iris would normally apply.
 */
package com.selnera.mixin.compat.iris.experimental;

import com.selnera.client.render.iris.experimental.ExperimentalPrograms;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.backend.api.BackendRenderPipeline;
import com.mojang.renderpearl.frontend.FrontendRenderPipeline;

import net.irisshaders.iris.mixinterface.FrontendRenderPipelineAccess;
import net.irisshaders.iris.pipeline.IrisRenderPipeline;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.WorldRenderPass;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.irisshaders.iris.vertices.IrisVertexFormats;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = WorldRenderPass.class, remap = false)
public class MixinWorldRenderPass {
    @Shadow @Final private IrisRenderingPipeline iris;

    /**
     * Substitutes the mod's own program for the Iris override, reusing the
     * vertex formats of an existing override when there is one.
     */
    @WrapMethod(method = "overridePipeline")
    private FrontendRenderPipeline hbm$ownedPrograms(FrontendRenderPipeline pipeline,
                                                     Operation<FrontendRenderPipeline> original) {
        BackendRenderPipeline backend = pipeline.backendRenderPipeline();
        // An Iris override on the backend carries the source pipeline. Otherwise the source comes
        // from the frontend pipeline accessor and may be null.
        RenderPipeline source = (Object) backend instanceof IrisRenderPipeline override
                ? override.source() : ((FrontendRenderPipelineAccess) pipeline).iris$getSource();
        ExtendedShader shader = source == null ? null : ExperimentalPrograms.of(iris, source);
        if (shader == null)
            return original.call(pipeline);
        // If the backend is already overridden by this same shader, the pipeline is returned as
        // is. A different shader reuses the existing override's vertex formats.
        if ((Object) backend instanceof IrisRenderPipeline override)
            return shader == override.shader() ? pipeline
                    : shader.override(source, pipeline, override.vertexFormats());
        // Without a prior override, the vertex formats are derived from the source pipeline.
        return shader.override(source, pipeline, IrisVertexFormats.getExtendedFormats(source));
    }
}
