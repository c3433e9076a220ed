/*
 * Draws the head and body segments of the segmented boss from a Wavefront mesh with a fixed
 * texture. The private constructor is reached only through the head and body factories, which pick
 * the mesh and texture. Each frame extract copies interpolated angles into a State, and submit
 * reads only that State and the stored mesh and render type to orient and draw the segment.
 */
package com.selnera.client.render.entity;

import com.selnera.client.BossStatus;
import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.mob.botprime.BOTPrimeBodyEntity;
import com.selnera.entity.mob.botprime.EntityBOTPrimeHead;
import com.selnera.entity.mob.botprime.EntityWormBaseNT;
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
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/**
 * Balls-o-Tron Prime segment renderer.
 *
 * <p>The head also drives the boss bar; every segment is rotated by its
 * interpolated yaw and pitch before the mesh is drawn.
 */
public class RenderBOTPrime<T extends EntityWormBaseNT> extends CompatEntityRenderer<T, RenderBOTPrime.State> {

    /**
     * Chosen by the factory and shared by every segment this renderer draws.
     */
    private final WavefrontObj mesh;
    private final RenderType type;

    private RenderBOTPrime(EntityRendererProvider.Context context, WavefrontObj mesh, Identifier texture) {
        super(context);
        this.mesh = mesh;
        // The cutout no-cull render type is built once per renderer from the factory's texture.
        this.type = CompatRenderTypes.entityCutoutNoCull(texture);
        this.shadowStrength = 0.0F; // no shadow
    }

    public static RenderBOTPrime<EntityBOTPrimeHead> head(EntityRendererProvider.Context context) {
        return new RenderBOTPrime<>(context, NtmEntityModels.BOT_PRIME_HEAD, ResourceManager.mark_zero_head_tex);
    }

    public static RenderBOTPrime<BOTPrimeBodyEntity> body(EntityRendererProvider.Context context) {
        return new RenderBOTPrime<>(context, NtmEntityModels.BOT_PRIME_BODY, ResourceManager.mark_zero_body_tex);
    }

    @Override
    public boolean culled(T entity) {
        return false; // never culled
    }

    /**
     * Carries only the two interpolated angles beyond the base state; submit needs nothing else
     * from the entity.
     */
    public static final class State extends CompatEntityRenderState {
        float yaw;
        float pitch;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        if (entity instanceof EntityBOTPrimeHead) BossStatus.set(entity, BossEvent.BossBarColor.PINK);
        // rotLerp takes the short way round: yRotO 350 and yRot 10 at partialTicks 0.5 give 350 +
        // 0.5 × 20 = 360, not 180.
        state.yaw = Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot());
        // Pitch is interpolated linearly, with no wrap handling.
        state.pitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // Copied to a local so the geometry callback captures the value.
        int light = state.lightCoords;
        poseStack.pushPose();
        // Both rotations are offset by 90 degrees and applied yaw first, then pitch about Z; for
        // example yaw 90 and pitch 90 leave the mesh unrotated.
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw - 90.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.pitch - 90.0F));
        sink.submitCustomGeometry(poseStack, type,
                (pose, buffer) -> mesh.renderAll(pose, buffer, light, OverlayTexture.NO_OVERLAY));
        // Popping restores the pose so these rotations do not reach later draws that share the
        // stack.
        poseStack.popPose();
    }
}
