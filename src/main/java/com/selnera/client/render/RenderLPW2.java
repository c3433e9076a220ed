/*
 * Draws the LPW2 engine from one OBJ. setup builds a root joint turned by yaw, and under it a
 * nested engine joint that slides along Z by the axial push. Moving engine parts hang on that
 * joint, while the suspension and server rack hang on root. Each extract maps the facing ordinal
 * to a yaw, prepares the renderer's single LPW2Clock at the world time, and turns its phases into
 * offsets, scales and angles in the state. That clock is shared across every block entity this
 * renderer draws, so it must be prepared before its phases are read.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineLPW2;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The LPW2 engine drawn with Gem, its motions run on the {@link LPW2Clock} as {@link LPW2Poses}
 * runs them: the rotor and turbines turn, the piston pumps, the shrouds and flaps rock, the
 * suspension stretches with the engine's axial push and the server rack hums.
 */
public final class RenderLPW2 extends GemBER<TileEntityMachineLPW2, LPW2RenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/lpw2.obj"));
    private final Surface surface = Surface.cutoutCull("hbm:textures/models/machines/lpw2.png");
    /**
     * The screen part alone is drawn with this separate error texture.
     */
    private final Surface error = Surface.cutoutCull("hbm:textures/models/machines/lpw2_error.png");
    /**
     * One clock per renderer instance. Its phases are only valid after prepare in the same extract
     * call.
     */
    private final LPW2Clock clock = new LPW2Clock();

    @Override
    protected void setup(Gem.Model<LPW2RenderState> m) {
        Gem.Part<LPW2RenderState> root = m.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        // These parts ride only the root joint, so they turn with facing but never move with the
        // engine.
        root.child(model.parts("Center", "WireLeft", "WireRight", "Monitor"), surface);
        root.child(model.part("Screen"), error);
        // Everything on the engine rides its axial push along Z.
        Gem.Part<LPW2RenderState> engine = root.joint().slide(Gem.Axes.Z, s -> s.cover);
        // Rotor and both turbines spin about Z through the same point, 2.5 up. The back turbine
        // takes the negated angle, so the two turbines counter-rotate.
        engine.child(model.part("Rotor"), surface).spin(Gem.Axes.Z, 0F, 2.5F, 0F, s -> s.rotor);
        engine.child(model.part("TurbineFront"), surface).spin(Gem.Axes.Z, 0F, 2.5F, 0F, s -> s.turbine);
        engine.child(model.part("TurbineBack"), surface).spin(Gem.Axes.Z, 0F, 2.5F, 0F, s -> -s.turbine);
        engine.child(model.part("Piston"), surface).slide(Gem.Axes.Z, s -> s.piston);
        engine.child(model.part("Engine"), surface).slide(Gem.Axes.X, s -> s.sway);
        // The shrouds rock about Y and X through a point 2.5 up and 1 back, driven by the separate
        // h and v values.
        engine.child(model.part("ShroudH"), surface).spin(Gem.Axes.Y, 0F, 2.5F, -1F, s -> s.h);
        engine.child(model.part("ShroudV"), surface).spin(Gem.Axes.X, 0F, 2.5F, -1F, s -> s.v);
        engine.child(model.parts("Cover", "SuspensionCoverFront", "SuspensionCoverBack", "SuspensionBackOuter", "SuspensionBackCenter"), surface);
        // Eight flaps spaced 45 degrees apart around Z. Each one is turned to its slot, tilted
        // about X by five times v, and turned back, so every flap tilts about its own hinge; flap
        // 3, for example, sits at 90 degrees.
        for (int i = 1; i <= 8; i++) {
            float around = (i - 1) * 45F;
            engine.child(model.part("Flap" + i), surface)
                    .spin(Gem.Axes.Z, 0F, 2.5F, 0F, s -> around)
                    .spin(Gem.Axes.X, 0F, 3.75F, -2F, s -> s.v * 5F)
                    .spin(Gem.Axes.Z, 0F, 2.5F, 0F, s -> -around);
        }
        // The suspension stretches from its anchor behind the engine as the engine pushes.
        root.child(model.parts("SuspensionLeft", "SuspensionRight", "SuspensionTop", "SuspensionBottom"), surface)
                .translate(0F, 0F, -2F).stretch(Gem.Axes.Z, s -> s.sx).translate(0F, 0F, 2F);
        // Server parts hang on root and bob on Y by sy, independent of the engine's push.
        root.child(model.parts("Server1", "Server2", "Server3", "Server4"), surface).slide(Gem.Axes.Y, s -> s.sy);
    }

    @Override
    public LPW2RenderState createRenderState() {
        return new LPW2RenderState();
    }

    @Override
    public void extract(TileEntityMachineLPW2 be, LPW2RenderState state, float partialTicks, Vec3 cameraPosition) {
        // Maps the 3D data value of the facing to yaw: 3 gives 180, 4 gives 90 and 5 gives 270,
        // while 2 and any other value give 0.
        state.yaw = switch (MachineCore.facingOrdinal(be.getBlockState(), 2)) {
            case 3 -> 180F;
            case 4 -> 90F;
            case 5 -> 270F;
            default -> 0F;
        };
        float time = LPW2Clock.getWorldTime(be.getLevel(), partialTicks);
        // The same time is passed twice, so both of prepare's time inputs get this frame's value.
        clock.prepare(time, time);
        // One axial value drives both the engine slide and the suspension stretch. With axial 1,
        // cover is 0.05 blocks and sx is 1.05, so the suspension grows as far as the engine moves.
        double axial = (LPW2Clock.harmonic(clock.axialPhase) + 2.23255D) * 0.5D;
        state.cover = (float) (axial * 0.05D);
        state.sx = (float) (1.0D + axial * 0.05D);
        // Sway comes to harmonic × 0.5 × 0.0625, which is harmonic / 32.
        state.sway = (float) (LPW2Clock.harmonic(clock.rockingPhase) * 0.5D * 0.0625D);
        state.h = (float) (LPW2Clock.rocking(clock.rockingPhase, 0) * 2.0D);
        // v reads the rocking phase offset by π, while h reads it at 0 and doubles it. v also sets
        // the flaps' tilt, at five times its value.
        state.v = (float) (LPW2Clock.rocking(clock.rockingPhase, Math.PI));
        state.piston = (float) (LPW2Clock.softPeak(clock.pistonPhase) * 0.25D);
        // The numerator is scaled so that a value equal to the divisor maps to exactly 360
        // degrees.
        state.rotor = (float) ((LPW2Clock.softPeak(clock.rotorPhase) + clock.rotorPhase * 0.5D - 1.0D) / 25.1327412287D * 360.0D);
        state.turbine = (float) clock.turbine;
        state.sy = (float) (LPW2Clock.rocking(clock.serverPhase, 0) * 0.01D);
        // errorScroll takes the clock's scroll value for this frame.
        state.errorScroll = clock.scroll;
    }
}
