/*
 * Draws the Orbus casing through a Gem model and, while the tank holds fluid, submits extra
 * geometry by hand. extract copies the facing offsets, fill, fill fraction, fluid colour and game
 * time into State. The joint built in setup reads offX and offZ to slide the casing, and
 * submitUndeclared repeats the same offset before drawing a bobbing sphere and three beams sized
 * by that fill fraction.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.storage.TileEntityMachineOrbus;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Renders the Orbus casing, slid along X and Z depending on facing. While the tank holds fluid,
 * a bobbing sphere in the fluid's colour and a set of beams are submitted on top, all scaled by
 * the fill level and animated by the level's game time.
 */
public final class RenderOrbus extends GemBER<TileEntityMachineOrbus, RenderOrbus.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/orbus.obj"));
    private final WavefrontObj sphere = WavefrontObj.load(Ids.of("hbm", "models/sphere_uv.obj"));
    private final Surface skin = Surface.cutoutCull("hbm:textures/models/machines/orbus.png");

    protected void setup(Gem.Model<State> m) {
        m.offScreen().viewDistance(256).joint()
                .slide(Gem.Axes.X, s -> s.offX)
                .slide(Gem.Axes.Z, s -> s.offZ)
                .child(model.all(), skin);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineOrbus orbus, State state, float partialTick, Vec3 cameraPosition) {
        // Facings 2, 4 and 5 shift the model by whole blocks on X and/or Z; any other result
        // leaves it unshifted.
        switch (MachineCore.facingOrdinal(orbus.getBlockState(), 3)) {
            case 2 -> {
                state.offX = 1;
                state.offZ = 1;
            }
            case 4 -> {
                state.offX = 1;
                state.offZ = 0;
            }
            case 5 -> {
                state.offX = 0;
                state.offZ = 1;
            }
            default -> {
                state.offX = 0;
                state.offZ = 0;
            }
        }
        state.fill = orbus.tank.getFill();
        // Math.max keeps the division defined when the maximum fill is 0; 4000 of 16000, for
        // example, gives 0.25, which then sizes the sphere, its bob and the beam widths.
        state.scale = orbus.tank.getFill() / (double) Math.max(1, orbus.tank.getMaxFill());
        state.color = orbus.tank.getTankType().getColor();
        // Animation clock for the bobbing sphere and the beams
        state.time = orbus.getLevel() == null ? 0L : orbus.getLevel().getGameTime();
        state.interp = partialTick;
    }

    @Override
    protected void submitUndeclared(State s, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // An empty tank draws only the casing.
        if (s.fill <= 0) return;
        double scale = s.scale;
        pose.pushPose();
        // Same facing offset as the casing
        pose.translate(s.offX, 0, s.offZ);
        // Bobbing sphere, sized by the fill level
        pose.pushPose();
        // The bob is sin(((time + partialTick) * 0.1) mod 2π), so one cycle takes about 63 ticks,
        // with an amplitude of 0.125 blocks times the fill fraction around a height of 2.5.
        pose.translate(0, 2.5 + Math.sin((s.time + s.interp) * 0.1 % (Math.PI * 2.0)) * 0.125 * scale, 0);
        pose.scale((float) scale, (float) scale, (float) scale);
        // Alpha is forced opaque while only the fluid colour's RGB bits are kept.
        int color = 0xFF000000 | s.color & 0xFFFFFF;
        sink.submitCustomGeometry(pose, CompatRenderTypes.weaponSmoke(),
                (pace, buf) -> sphere.renderAllColor(pace, buf, color));
        pose.popPose();
        // Beams rising from one block up
        pose.translate(0, 1, 0);
        Vec3 end = new Vec3(0, 3, 0);
        BeamPronter.prontBeam(pose, sink, end, BeamPronter.EnumWaveType.SPIRAL,
                BeamPronter.EnumBeamType.SOLID, 0, 1, 0F, 0x101020, 0x101020, 6, (float) scale * 0.5F);
        // time / 2 and time / 4, each taken modulo 1000, change every 2 and every 4 ticks, so the
        // two random beams animate at different rates.
        BeamPronter.prontBeam(pose, sink, end, BeamPronter.EnumWaveType.RANDOM,
                BeamPronter.EnumBeamType.SOLID, (int) (s.time / 2) % 1000, 6, (float) scale, 0x202060, 0x202060, 2, 0.0625F * (float) scale);
        BeamPronter.prontBeam(pose, sink, end, BeamPronter.EnumWaveType.RANDOM,
                BeamPronter.EnumBeamType.SOLID, (int) (s.time / 4) % 1000, 6, (float) scale, 0x202060, 0x202060, 2, 0.0625F * (float) scale);
        pose.popPose();
    }

    public static final class State extends CompatRenderState {
        public float offX;
        public float offZ;
        public int fill;
        public double scale;
        public int color;
        public long time;
        public float interp;
    }
}
