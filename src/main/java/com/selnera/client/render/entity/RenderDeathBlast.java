package com.selnera.client.render.entity;

import com.selnera.entity.logic.EntityDeathBlast;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Extends {@link RenderLaserColumn} (green + magenta) and appends scaled
 * nested sphere layers after the column, using the {@link NtmEntityModels#SPHERE}
 * model submitted via {@code submitCustomGeometry}. Over 60 ticks the spheres
 * shrink from a scale of 10 to zero while their alpha rises.
 */
public class RenderDeathBlast extends RenderLaserColumn<EntityDeathBlast> {

    public RenderDeathBlast(EntityRendererProvider.Context ctx) {
        super(ctx, 0x00FF00, 0xFF00FF);
    }

    @Override
    public void extract(EntityDeathBlast entity, State state, float tickDelta) {
        // Age is normalised to the 60-tick life: tick 30 with delta 0 gives 0.5.
        state.age = ((float) entity.tickCount + tickDelta) / 60F;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        super.submit(state, poseStack, sink, camera);

        float pass = state.age;  //! (tickCount + partialTick) / 60
        // Scale falls linearly from 10 at age 0 to 0 at age 1 and is clamped so later ticks never
        // go negative or mirror the spheres.
        float scale = Math.max(10F - 10F * pass, 0F);

        // The column is submitted before this push, so the sphere scaling never touches it.
        poseStack.pushPose();
        poseStack.scale(scale, scale, scale);

        //! bright green core
        submitSphere(poseStack, sink, CloudRenderTypes.argb(pass, 0.05F, 1F, 0.05F), false);

        //! semi transparent green outer glow
        poseStack.scale(1.25F, 1.25F, 1.25F);

        // Eight shells, each 5% larger than the last, all at one eighth of the core alpha and
        // blended additively so they build up into a glow.
        for(int iter = 0; iter < 8; iter++) {
            float intensity = pass * 0.125F;
            submitSphere(poseStack, sink, CloudRenderTypes.argb(intensity, 0F, 1F, 0F), true);
            poseStack.scale(1.05F, 1.05F, 1.05F);
        }

        poseStack.popPose();
    }

    /**
     * 15728880 is full block and sky light, so the spheres ignore world lighting.
     */
    private static void submitSphere(PoseStack poseStack, SubmitSink sink, int color, boolean additive) {
        sink.submitCustomGeometry(poseStack, additive ? CloudRenderTypes.ADDITIVE : CloudRenderTypes.TRANSLUCENT,
                (pose, vc) -> NtmEntityModels.SPHERE.renderAll(pose, vc, 15728880,
                        OverlayTexture.NO_OVERLAY, color));
    }
}
