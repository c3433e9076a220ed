package com.selnera.client.render.turret;

import com.selnera.client.render.BeamPronter;
import com.selnera.tileentity.turret.TileEntityTurretTauon;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The Tauon — a cannon on a carriage with a spinning rotor, and a beam drawn while the turret is
 * firing, in the turret's local frame.
 */
public class RenderTurretTauon extends RenderTurretBase<TileEntityTurretTauon> {

    public static final TurretState.Emitter<TileEntityTurretTauon> EMITTER =
            (tile, state, frame) -> {
                connectors(frame, state.connectorMask);

                Matrix4f carriage = mount(frame, state,
                        TurretResources.BASE, TurretResources.CHEKHOV, "Carriage", TurretResources.CARRIAGE, 1.5F,
                        TurretResources.TAUON, "Cannon", TurretResources.TAUON_BODY);

                // The rotor turns about the cannon's axis, 1.375 blocks up.
                float angle = Mth.lerp(state.partialTicks, tile.lastSpin, tile.spin);
                // The rotor shares the carriage pose, so it follows yaw and pitch, then spins
                // about the X axis through the point 1.375 blocks up; the translate pair keeps
                // that point fixed.
                frame.push().obj(TurretResources.TAUON, "Rotor").texture(TurretResources.TAUON_BODY)
                        .pose.set(carriage)
                        .translate(0, 1.375F, 0)
                        .rotateX(-angle * Mth.DEG_TO_RAD)
                        .translate(0, -1.375F, 0);

                // A beam value of zero or below means not firing, so no beam state is set and
                // submitEffects draws nothing.
                if (tile.beam <= 0) {
                    return;
                }
                // The beam is only recorded while the turret is firing.
                state.beam = true;
                state.beamLength = tile.lastDist;
                // One segment per whole block plus one, so a 3.7-block shot gets 4 segments and a
                // zero-length shot still gets 1.
                state.beamSegments = (int) tile.lastDist + 1;
                // The beam starts 1.5 blocks up the carriage, in turret-local space like the
                // frame's poses.
                state.effect.set(carriage).translate(0, 1.5F, 0);
            };

    @Override
    protected TurretState.Emitter<TileEntityTurretTauon> emitter() {
        return EMITTER;
    }

    @Override
    protected void submitEffects(TurretRenderState<TileEntityTurretTauon> state, PoseStack pose, SubmitSink sink) {
        TurretState<TileEntityTurretTauon> turret = state.turret;
        if (!turret.beam) {
            return;
        }
        // Paired with popPose below so the effect pose does not leak into later draws.
        pose.pushPose();
        Poses.mulPose(pose, turret.effect);

        // A thin line whose wave start advances with the game time.
        int start = (int) (turret.gameTime / 5L % 360L);
        BeamPronter.prontBeam(pose, sink, new Vec3(turret.beamLength, 0, 0),
                BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.LINE,
                start, turret.beamSegments, 0.1F, 0xFFA200, 0xFFD000, 0, 0);

        pose.popPose();
    }
}
