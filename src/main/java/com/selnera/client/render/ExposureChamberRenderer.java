/*
 * Declares a rig turned by a facing-derived yaw, with magnets and a glowing core turned by an
 * interpolated rotation, and the core raised and lowered by bob. extract fills the yaw, rotation,
 * on flag and two clocks. Only while the machine is on, submitUndeclared reuses the yaw and
 * derives a seed, a colour and beam phases from those clocks, so the beams and the declared parts
 * share the same frame data.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineExposureChamber;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Random;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The exposure chamber in the Gem pipeline: the chamber is turned to its facing, the magnets spin,
 * and while running the core glows, spins at half speed and bobs. The beams are drawn in
 * submitUndeclared.
 */
public final class ExposureChamberRenderer extends GemBER<TileEntityMachineExposureChamber, ExposureChamberRenderState> {

    /**
     * Packed light value the core is given through light(), whatever the state holds.
     */
    private static final int FULLBRIGHT = 15728880;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/exposure_chamber.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/exposure_chamber.png");

    protected void setup(Gem.Model<ExposureChamberRenderState> m) {
        Gem.Part<ExposureChamberRenderState> rig = m.offScreen().viewDistance(256).joint()
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, (ExposureChamberRenderState s) -> s.yaw);
        rig.child(model.part("Chamber"), surface);
        rig.child(model.part("Magnets"), surface).angle(Gem.Axes.Y, (ExposureChamberRenderState s) -> s.rotation);
        rig.child(model.part("Core"), surface)
                .visibleIf(s -> s.isOn)
                .light(s -> FULLBRIGHT)
                .angle(Gem.Axes.Y, (ExposureChamberRenderState s) -> s.rotation / 2f)
                .slide(Gem.Axes.Y, ExposureChamberRenderer::bob);
    }

    private static float bob(ExposureChamberRenderState s) {
        // The sine's period is 16π ticks (about 50.3), so wrapping gameTime by 16π keeps the
        // argument small without shifting the phase; at gameTime 0 and partialTick 0 the offset is
        // 0, and it never exceeds 0.0625 blocks either way.
        return (float) (Math.sin((s.gameTime % (16d * Math.PI) + s.partialTick) * 0.125d) * 0.0625d);
    }

    @Override public ExposureChamberRenderState createRenderState() { return new ExposureChamberRenderState(); }

    @Override
    public void extract(TileEntityMachineExposureChamber be, ExposureChamberRenderState s, float partialTick, Vec3 cameraPos) {
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        //facing ordinal to model yaw in degrees
        s.yaw = switch(meta) {
            case 2 -> 90f;
            case 3 -> 270f;
            case 4 -> 180f;
            case 5 -> 0f;
            // Unlisted ordinals fall back to 90 degrees, the same as ordinal 2.
            default -> 90f;
        };
        // Interpolated between ticks: prevRotation 10, rotation 20 and partialTick 0.25 give 12.5.
        s.rotation = be.prevRotation + (be.rotation - be.prevRotation) * partialTick;
        s.isOn = be.isOn;
        // With no level the clock reads 0, and that 0 still drives bob and the beam seed.
        s.gameTime = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        s.gameMillis = GameTime.now();
        s.partialTick = partialTick;
    }

    @Override
    protected void submitUndeclared(ExposureChamberRenderState s, PoseStack poses, SubmitSink collector, CameraInfo ci) {
        if(!s.isOn) return;
        poses.pushPose();
        poses.translate(0.5f, 0f, 0.5f);
        poses.mulPose(Axis.YP.rotationDegrees(s.yaw));
        Random random = new Random(s.gameTime / 8); //reseeded every 8 ticks so the beam pattern holds for a moment
        // Within each 8-tick block, ticks 4 to 7 use 0x80D0FF and ticks 0 to 3 use white.
        int color = (s.gameTime % 8) >= 4 ? 0x80D0FF : 0xFFFFFF;
        // shuffle runs 0..19, delay keeps climbing and roll runs 0..359: a gameMillis of 12345
        // gives shuffle 345/50 = 6, delay 12350/50 = 247 and roll 105.
        int shuffle = (int) (s.gameMillis % 1000) / 50;
        int delay = (int) (s.gameMillis + 5) / 50;
        int roll = (int) (s.gameMillis % 360);
        //discarded roll; it shifts the sequence the beam choices below draw from
        random.nextInt(2);
        // The nextInt(2) arguments are evaluated even when beamIf draws nothing, so the three
        // rolls always consume the same draws and each beam's choice is fixed by the seed alone.
        beamIf(random.nextInt(2) == 0, poses, collector, 0f, 3.675f, -7.5f, color, shuffle);
        beamIf(random.nextInt(2) == 0, poses, collector, 1.1875f, 2.5f, -7.5f, color, shuffle);
        beamIf(random.nextInt(2) == 0, poses, collector, -1.1875f, 2.5f, -7.5f, color, shuffle);
        poses.pushPose();
        poses.translate(0f, 1.75f, 0f);
        BeamPronter.prontBeam(poses, collector, new Vec3(0d, 1.5d, 0d), BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.LINE, shuffle, 10, 0.125f, 0x80D0FF, 0xFFFFFF, 1, 0f);
        BeamPronter.prontBeam(poses, collector, new Vec3(0d, 1.5d, 0d), BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.LINE, delay, 10, 0.125f, 0x8080FF, 0xFFFFFF, 1, 0f);
        poses.popPose();
        poses.pushPose();
        poses.translate(0f, 2.5f, 0f);
        BeamPronter.prontBeam(poses, collector, new Vec3(0d, 0d, -1d), BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.LINE, roll, 15, 0.125f, 0xFFFF80, 0xFFFFFF, 1, 0f);
        BeamPronter.prontBeam(poses, collector, new Vec3(0d, 0d, -1d), BeamPronter.EnumWaveType.SPIRAL, BeamPronter.EnumBeamType.LINE, roll + 180, 15, 0.125f, 0xFF8080, 0xFFFFFF, 1, 0f);
        poses.popPose();
        poses.popPose();
    }

    private void beamIf(boolean draw, PoseStack poses, SubmitSink collector, float x, float y, float z, int color, int shuffle) {
        // A false roll leaves the pose stack untouched.
        if(!draw) return;
        poses.pushPose();
        poses.translate(x, y, z);
        BeamPronter.prontBeam(poses, collector, new Vec3(0d, 0d, 5d), BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.LINE, shuffle, 15, 0.125f, color, 0xFFFFFF, 1, 0f);
        poses.popPose();
    }
}
