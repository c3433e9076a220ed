/*
 * Extract interpolates the pitch between the previous and current tick and copies the nuke meta
 * into State. Submit turns the pose about Y according to meta and shifts it -2 along the turned X
 * axis. It then tilts the model about Z by the pitch and draws the LIL_BOY model with the state's
 * light. Because the tilt comes last, it always happens about the model's own axis after the
 * facing is set.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityFallingNuke;
import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

/**
 * Renders the falling nuke model, turned to face its placement direction
 * (meta 2-5) and pitched by the interpolated entity pitch. Never culled.
 */
public class RenderFallingNuke extends CompatEntityRenderer<EntityFallingNuke, RenderFallingNuke.State> {

    private static final RenderType TYPE = CompatRenderTypes.entityCutout(ResourceManager.custom_nuke_tex);

    public RenderFallingNuke(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 0.0F;
    }

    @Override
    public boolean culled(EntityFallingNuke entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityFallingNuke entity, State state, float tickDelta) {
        // Linear interpolation: tickDelta 0.25 with xRotO 10 and XRot 30 gives 15.
        float pitch = Mth.lerp(tickDelta, entity.xRotO, entity.getXRot());
        if(pitch < -80.0F) pitch = 0.0F;  //! pitch below -80 renders level
        state.pitch = pitch;
        state.meta = entity.getNukeMeta();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // Read once before building the lambda, which captures this local value.
        int light = state.lightCoords;
        poseStack.pushPose();

        // Meta values other than 2 to 5 match no case, so the model gets neither a yaw nor the -2
        // shift.
        switch(state.meta) {
            // The translate comes after the rotation, so -2 is measured along the turned X axis.
            // For meta 4 the 180° turn places the model 2 blocks toward world +X.
            case 2: poseStack.mulPose(Axis.YP.rotationDegrees(90.0F)); poseStack.translate(-2.0, 0.0, 0.0); break;
            case 3: poseStack.mulPose(Axis.YP.rotationDegrees(270.0F)); poseStack.translate(-2.0, 0.0, 0.0); break;
            case 4: poseStack.mulPose(Axis.YP.rotationDegrees(180.0F)); poseStack.translate(-2.0, 0.0, 0.0); break;
            case 5: poseStack.mulPose(Axis.YP.rotationDegrees(0.0F)); poseStack.translate(-2.0, 0.0, 0.0); break;
        }

        // Applied after the yaw, so a pitch of 0, including one clamped in extract, leaves the
        // model level along its facing.
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.pitch));

        // The lambda draws with the light captured above and no overlay.
        sink.submitCustomGeometry(poseStack, TYPE, (pose, vc) -> NtmEntityModels.LIL_BOY.renderAll(pose, vc, light, OverlayTexture.NO_OVERLAY));

        poseStack.popPose();
    }

    public static final class State extends CompatEntityRenderState {

        float pitch;
        int meta;
    }
}
