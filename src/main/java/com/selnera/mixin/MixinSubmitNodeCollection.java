/*
 * Adjusts custom-geometry submission on the node collection. Every submitCustomGeometry call has
 * its render type passed through BlockEntityShading.shade. Inside that method, submits headed for
 * the translucent phase whose pipeline is an OitPipelineOwner asking for ordered blending are sent
 * to an extra phase instead. That phase is exposed through OrderedBlendCollection.
 */
package com.selnera.mixin;

import com.selnera.client.render.BlockEntityShading;
import com.selnera.client.render.OitPipelineOwner;
import com.selnera.client.render.OrderedBlendCollection;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.feature.phase.SimpleFeatureRenderPhase;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SubmitNodeCollection.class)
public class MixinSubmitNodeCollection implements OrderedBlendCollection {

    @Shadow @Final public SimpleFeatureRenderPhase translucentCustomGeometry;
    @Shadow @Final public SimpleFeatureRenderPhase oitTranslucent;
    @Shadow @Final @Mutable private List<FeatureRenderPhase<?>> allPhases;

    /**
     * Null until the first ordered-blend submit, then kept for the life of this collection.
     */
    @Unique private SimpleFeatureRenderPhase hbm$orderedBlends;

    @WrapMethod(method = "submitCustomGeometry", order = 1100)
    private void hbm$chunkShading(final PoseStack pose, final RenderType type,
                                  final SubmitNodeCollector.CustomGeometryRenderer renderer,
                                  final Operation<Void> original) {
        original.call(pose, BlockEntityShading.shade(type), renderer);
    }

    // Ordered-blend OIT pipelines go into a separate phase that is created lazily and appended to allPhases.
    @WrapOperation(method = "submitCustomGeometry",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/feature/phase/SimpleFeatureRenderPhase;submit(Lnet/minecraft/client/renderer/feature/submit/SubmitNode;)V"))
    private void hbm$orderedNativeBlend(
            final SimpleFeatureRenderPhase phase, final SubmitNode submit,
            final Operation<Void> original, @Local(argsOnly = true) final RenderType type) {
        // All three must hold: the target phase is translucentCustomGeometry, that same object is
        // oitTranslucent, and the pipeline asks for ordered blending; anything else goes to the
        // original phase.
        if (phase == translucentCustomGeometry && phase == oitTranslucent
                && type.pipeline() instanceof OitPipelineOwner owner && owner.orderedBlend()) {
            if (hbm$orderedBlends == null) {
                hbm$orderedBlends = new SimpleFeatureRenderPhase();
                // allPhases is replaced by a new ArrayList copy with the extra phase added at its
                // end, so this happens once per collection.
                allPhases = new ArrayList<>(allPhases);
                allPhases.add(hbm$orderedBlends);
            }
            hbm$orderedBlends.submit(submit);
        } else {
            original.call(phase, submit);
        }
    }

    @Override
    public SimpleFeatureRenderPhase hbm$orderedBlends() {
        // Returns null when no ordered-blend geometry has been submitted yet.
        return hbm$orderedBlends;
    }
}
