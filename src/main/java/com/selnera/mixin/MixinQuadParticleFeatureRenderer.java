/*
 * Wraps the drawing of a particle group's layers. After vanilla draws them, and only when a shader
 * pack is active outside an OIT stage and the shadow pass, it draws the two translucent layers
 * again with a depth-writing pipeline. Both redraws reuse the buffers vanilla already staged for
 * the group.
 */
package com.selnera.mixin;

import com.selnera.client.particle.ParticleLayers;
import com.selnera.client.render.RibbonPass;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.feature.QuadParticleFeatureRenderer;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.client.renderer.texture.AbstractTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(QuadParticleFeatureRenderer.class)
abstract class MixinQuadParticleFeatureRenderer {
    /**
     * After the layers are drawn, and only outside OIT and the shadow pass while a shader pack is active,
     * redraws the translucent particle layers with the depth-writing pipeline.
     */
    @WrapOperation(
            method = "executeGroup",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/feature/QuadParticleFeatureRenderer;drawLayers(Lnet/minecraft/client/renderer/StagedVertexBuffer;Lnet/minecraft/client/renderer/feature/QuadParticleFeatureRenderer$PreparedGroup;Lcom/mojang/renderpearl/api/commands/RenderPass;Lnet/minecraft/client/renderer/oit/OitStage;)V"))
    private void hbm$particleLayerDepth(final StagedVertexBuffer staged, final QuadParticleFeatureRenderer.PreparedGroup group,
                                         final RenderPass pass, final OitStage stage,
                                         final Operation<Void> original) {
        // Vanilla's draw always runs first and is never replaced; the redraw only adds to it.
        original.call(staged, group, pass, stage);
        if (stage != null || !RibbonPass.hasShaderPack() || RibbonPass.isShadow()) return;

        // Either layer may be absent from the group, so each lookup can yield null and is handled
        // separately.
        final StagedVertexBuffer.Draw separate = group.layers().get(ParticleLayers.TRANSLUCENT_SEPARATE);
        final StagedVertexBuffer.Draw translucent = group.layers().get(ParticleLayers.TRANSLUCENT);
        final StagedVertexBuffer.ExecuteInfo separateInfo = separate == null ? null : staged.getExecuteInfo(separate);
        final StagedVertexBuffer.ExecuteInfo translucentInfo = translucent == null ? null : staged.getExecuteInfo(translucent);
        // With neither layer present there is nothing to redraw, and the pass keeps vanilla's
        // pipeline.
        if (separateInfo == null && translucentInfo == null) return;

        // the texture of whichever layer is present is bound for both draws
        final AbstractTexture texture = group.textures().get(separateInfo != null
                ? ParticleLayers.TRANSLUCENT_SEPARATE : ParticleLayers.TRANSLUCENT);
        // The pipeline and sampler are set once here, replacing the state vanilla left on the
        // pass, before either draw.
        pass.setPipeline(RenderSystem.getCompiledPipeline(ParticleLayers.TRANSLUCENT_DEPTH_PIPELINE));
        pass.setUniform("Sampler0", texture.getTextureView(), texture.getSampler());
        // The separate layer is drawn before the plain translucent one, matching the order of the
        // checks above.
        if (separateInfo != null) hbm$writeLayerDepth(pass, separateInfo);
        if (translucentInfo != null) hbm$writeLayerDepth(pass, translucentInfo);
    }

    /**
     * Issues a single-instance indexed draw over the staged range. The vertex slice is bound at
     * slot 0, and baseVertex offsets each index into it.
     */
    @Unique
    private static void hbm$writeLayerDepth(final RenderPass pass, final StagedVertexBuffer.ExecuteInfo info) {
        pass.setVertexBuffer(0, info.vertexBuffer().slice());
        pass.setIndexBuffer(info.indexBuffer(), info.indexType());
        pass.drawIndexed(info.indexCount(), 1, info.firstIndex(), info.baseVertex(), 0);
    }
}
