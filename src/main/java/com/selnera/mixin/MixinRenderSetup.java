/*
 * When vanilla creates a render setup builder for a pipeline, a pipeline that implements
 * OitPipelineOwner and reports OIT pipelines has them set on the returned builder.
 */
package com.selnera.mixin;

import com.selnera.client.render.OitPipelineOwner;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.renderer.rendertype.RenderSetup;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Copies a pipeline's OIT pipelines onto the builder vanilla creates for it. */
@Mixin(RenderSetup.class)
public class MixinRenderSetup {
    @Inject(method = "builder", at = @At("RETURN"))
    private static void hbm$oitVariants(final RenderPipeline pipeline,
                                         final CallbackInfoReturnable<RenderSetup.RenderSetupBuilder> cir) {
        // Plain pipelines, and owners returning null, get the builder exactly as vanilla built it.
        if (pipeline instanceof OitPipelineOwner owner && owner.oitPipelines() != null) {
            cir.getReturnValue().setOitPipelines(owner.oitPipelines());
        }
    }
}
