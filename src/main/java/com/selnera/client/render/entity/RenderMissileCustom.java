package com.selnera.client.render.entity;

import com.selnera.entity.missile.CustomMissile;
import com.selnera.handler.MissileStruct;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * A custom missile in flight: its parts stacked by {@link MissilePronter}, laid over from standing
 * to its pitch and turned to its heading, its middle on the entity.
 */
public class RenderMissileCustom extends CompatEntityRenderer<CustomMissile, RenderMissileCustom.State> {

    private final MissilePronter pronter = new MissilePronter();

    public static final class State extends CompatEntityRenderState {
        float yaw;
        float pitch;
        MissileStruct missile = MissileStruct.EMPTY;
    }

    public RenderMissileCustom(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public boolean culled(CustomMissile entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(CustomMissile entity, State state, float partialTicks) {
        state.yaw = entity.getViewYRot(partialTicks);
        state.pitch = entity.getMissilePitch(partialTicks);
        state.missile = entity.getStruct();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        // Turned the way the missile flies, then tilted from upright by its pitch, as the fixed
        // missiles are.
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw - 90F));
        pose.mulPose(Axis.ZP.rotationDegrees(state.pitch));
        pose.translate(0F, -state.missile.height() / 2F, 0F);
        pronter.pront(state.missile, pose, sink, state.lightCoords);
        pose.popPose();
    }
}
