/*
 * Redirects the compiled-pipeline lookup in RenderSystem to mod programs while an Iris world
 * pipeline is overriding shaders. The result is replaced only for frontend pipelines, and only
 * when the immediate-state flags in Iris do not skip the pass.
 */
package com.selnera.mixin.compat.iris.experimental;

import com.selnera.client.render.iris.experimental.ExperimentalPrograms;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.pipeline.CompiledRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.frontend.FrontendRenderPipeline;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.irisshaders.iris.vertices.ImmediateState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RenderSystem.class)
public class MixinRenderSystem {
    /**
     * Replaces the compiled pipeline with the mod's own program while Iris is
     * overriding shaders and immediate rendering is not bypassed.
     */
    @ModifyReturnValue(method = "getCompiledPipelineNullable", at = @At("RETURN"))
    private static CompiledRenderPipeline hbm$nativePrograms(CompiledRenderPipeline compiled, RenderPipeline pipeline) {
        // Results that are not frontend pipelines, including null, pass through, because building
        // the override needs the frontend pipeline.
        if (!(compiled instanceof FrontendRenderPipeline original)
                || ImmediateState.bypass || ImmediateState.temporarilyIgnorePass)
            return compiled;

        if (!((Object) Iris.getPipelineManager().getPipelineNullable() instanceof IrisRenderingPipeline world)
                || !world.shouldOverrideShaders()) return compiled;
        // When no mod program is returned, the compiled pipeline found originally is kept.
        ExtendedShader shader = ExperimentalPrograms.of(world, pipeline);
        return shader == null ? compiled : shader.override(pipeline, original);
    }
}
