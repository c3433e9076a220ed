/*
 * Draws the bolt through BeamPronter as a beam from its position back along its reversed velocity,
 * so the beam covers the last tick's flight. extract stores the reversed motion and the whole tick
 * count; submit skips a bolt that is nearly still.
 */
package com.selnera.client.render.projectile;

import com.selnera.client.render.BeamPronter;
import com.selnera.entity.projectile.BeamBombEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

/** The energy bolt: a crackling streak of light trailing a tick's flight behind it. */
public class RenderBeamBomb extends CompatEntityRenderer<BeamBombEntity, RenderBeamBomb.State> {

    public static final class State extends CompatEntityRenderState {
        Vec3 trail = Vec3.ZERO;
        int age;
    }

    public RenderBeamBomb(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BeamBombEntity entity, State state, float partialTicks) {
        // Negating the velocity points the beam backwards from the entity, and its length is one
        // tick of motion.
        state.trail = entity.getDeltaMovement().scale(-1D);
        // Whole ticks only, with no partial tick; prontBeam receives it as the age.
        state.age = entity.tickCount;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // A squared length under 1.0E-6 means a speed under 0.001 blocks per tick, and such a bolt
        // draws nothing.
        if (state.trail.lengthSqr() < 1.0E-6) return;
        // The two colours and the two 0.0625 widths are passed as they stand.
        BeamPronter.prontBeam(pose, sink, state.trail, BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID,
                state.age, 4, 0.0625F, 0x4040FF, 0xFFFFFF, 3, 0.0625F);
    }
}
