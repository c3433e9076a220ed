/*
 * Extract copies the entity's scale into a per-frame State, and submit reads only that State.
 * Submit stretches the pose on X and Z by the scale, keeps Y at 1, and submits the EMP_RING
 * geometry with the shared render type. Anything submit needs has to be captured in extract first.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.effect.EntityEMPBlast;
import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Draws the EMP ring with a translucent emissive render type at full
 * brightness, scaled horizontally by the entity's scale. Never culled.
 */
public class RenderEMPBlast extends CompatEntityRenderer<EntityEMPBlast, RenderEMPBlast.State> {

    /**
     * Static and final, so it is built once and shared by every instance of this renderer.
     */
    private static final RenderType TYPE = CompatRenderTypes.entityTranslucentEmissive(ResourceManager.emp_ring_tex);

    public RenderEMPBlast(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 0.0F;
    }

    @Override
    public boolean culled(EntityEMPBlast entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityEMPBlast entity, State state, float tickDelta) {
        state.scale = entity.scale;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        poseStack.pushPose();
        // Y stays at 1, so only the ring's width grows: a scale of 3 draws it three times as wide
        // on X and Z at the same height.
        poseStack.scale(state.scale, 1.0F, state.scale);

        // A fixed light value is passed in place of state.lightCoords, so the ring's brightness
        // does not depend on where it sits.
        sink.submitCustomGeometry(poseStack, TYPE, (pose, vc) -> NtmEntityModels.EMP_RING.renderAll(pose, vc, 15728880, OverlayTexture.NO_OVERLAY, true));

        // Popping keeps the non-uniform scale from leaking into anything submitted after this
        // entity.
        poseStack.popPose();
    }

    public static final class State extends CompatEntityRenderState {

        float scale;
    }
}
