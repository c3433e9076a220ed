/*
 * Renders the hunter chopper boss through one baked ModelHunterChopper. Each frame, extract sets
 * the boss bar to pink and records the interpolated yaw and pitch and the fractional age. submit
 * then lifts, scales, flips and rotates the pose and queues custom geometry. Its callback poses
 * the model from the captured age and draws it. Because that single model instance is shared by
 * every chopper this renderer draws, posing happens inside the callback just before drawing.
 */
package com.selnera.client.render.entity;

import com.selnera.client.BossStatus;
import com.selnera.entity.mob.EntityHunterChopper;
import com.selnera.main.ResourceManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.ModelParts;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/** The Hunter Chopper boss - rendered through the model, with frustum culling off. */
public class RenderHunterChopper extends CompatEntityRenderer<EntityHunterChopper, RenderHunterChopper.State> {

    private static final RenderType TYPE = CompatRenderTypes.entityCutoutCull(ResourceManager.chopper_tex);

    private final ModelHunterChopper model;

    public RenderHunterChopper(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
        // The model is baked once per renderer from its layer definition and reused for every
        // draw.
        this.model = new ModelHunterChopper(ModelHunterChopper.createBodyLayer().bakeRoot());
    }

    @Override
    public boolean culled(EntityHunterChopper entity) {
        // Returning false turns off frustum culling, so the chopper is drawn even when its
        // bounding box is outside the view.
        return false;
    }

    public static final class State extends CompatEntityRenderState {
        float yaw;
        float pitch;
        float age;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityHunterChopper entity, State state, float partialTicks) {
        BossStatus.set(entity, BossEvent.BossBarColor.PINK);

        // rotLerp interpolates along the shorter arc, so a wrap from 359 to 1 degree turns 2
        // degrees rather than spinning back; pitch never wraps, so plain lerp suffices.
        state.yaw = Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot());
        state.pitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
        // Age in fractional ticks, e.g. tickCount 40 with partialTicks 0.25 gives 40.25, drives
        // the model's animation.
        state.age = entity.tickCount + partialTicks;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        poseStack.pushPose();

        // Both translations come before the scale, so they add up to a lift of 2.75 blocks, not
        // 2.75 model units times four.
        poseStack.translate(0, 2.0F, 0);
        poseStack.translate(0f, .75f, 0f);
        poseStack.scale(4, 4, 4);
        // The X flip turns the model upright, and the yaw is offset by a quarter turn to line the
        // model's own forward axis up with the entity's facing.
        poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.pitch));

        // Light and age are copied into locals so the deferred callback captures plain values
        // instead of the state object.
        int light = state.lightCoords;
        float age = state.age;

        // the model is posed when the geometry is assembled rather than at extraction
        sink.submitCustomGeometry(poseStack, TYPE, (pose, buffer) -> {
            model.pose(age);
            ModelParts.render(pose, model.root(), buffer, light, OverlayTexture.NO_OVERLAY);
        });

        poseStack.popPose();
    }
}
