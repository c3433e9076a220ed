/*
 * Draws the Maxwell turret's carriage and microwave emitter. While the turret is firing, the
 * emitter also records beam data in the render state. During the effects pass, submitEffects reads
 * that data back and draws eight spiral beams starting at the recorded effect pose. The emitter
 * must therefore run before submitEffects for the beam to appear.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.client.render.BeamPronter;
import com.selnera.tileentity.turret.TileEntityTurretMaxwell;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;

import net.minecraft.world.phys.Vec3;

public class RenderTurretMaxwell extends RenderTurretBase<TileEntityTurretMaxwell> {

    public static final TurretState.Emitter<TileEntityTurretMaxwell> EMITTER = (turret, state, frame) -> {
        connectors(frame, state.connectorMask);

        var microwave = mount(frame, state, BASE,
                HOWARD, "Carriage", CARRIAGE_CIWS, 1.5f,
                MAXWELL, "Microwave", MAXWELL_BODY);
        // A beam value of zero or less means the turret is not firing, so none of the beam fields
        // below are written.
        if (turret.beam <= 0) return;

        state.beam = true;
        // The beam starts at the barrel tip, so the barrel length is subtracted; a distance of 10
        // with a barrel of 2 gives a beam of 8.
        state.beamLength = turret.lastDist - turret.getBarrelLength();
        // Truncating lastDist + 1 rounds the segment count up for fractional distances: 10.3 gives
        // 11.
        state.beamSegments = (int) (turret.lastDist + 1);
        // Places the effect origin at the barrel tip along X, raised 2 units within the
        // microwave's frame.
        state.effect.set(microwave).translate((float) turret.getBarrelLength(), 2, 0);
    };


    @Override
    protected TurretState.Emitter<TileEntityTurretMaxwell> emitter() {
        return EMITTER;
    }


    @Override
    protected void submitEffects(TurretRenderState<TileEntityTurretMaxwell> state, PoseStack poseStack, SubmitSink sink) {
        var turret = state.turret;
        if (!turret.beam) return;
        // Every beam runs along +X for the stored length, measured from the effect pose applied
        // next.
        var offset = new Vec3(turret.beamLength, 0, 0);

        poseStack.pushPose();
        Poses.mulPose(poseStack, turret.effect);
        for (var i = 0; i < 8; i++) {
            // Spreads the eight beams 45 degrees apart and drifts them with partial ticks, taking
            // the result modulo 360. For example, at gameTime 100 with partialTicks 0, beam 2
            // starts at 190.
            var start = (int) (turret.gameTime + turret.partialTicks * -50f + i * 45) % 360;
            BeamPronter.prontBeam(poseStack, sink, offset, BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.SOLID,
                    start, turret.beamSegments, 0.375f, 0x2020FF, 0x2020FF, 2, 0.05f);
        }
        // Pops the pose pushed above so the effect transform does not leak into later rendering.
        poseStack.popPose();
    }
}
