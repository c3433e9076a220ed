/*
 * Renders the tesla model plus one beam per current target. extract turns each target position
 * into an offset from the emit point, the block centre at height TileEntityTesla.offset. It also
 * stores a start value derived from game time. submitUndeclared translates to that same point and
 * draws each offset with BeamPronter. The two origins must match, or the beams would miss their
 * targets.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityTesla;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class RenderTesla extends GemBER<TileEntityTesla, RenderTesla.State> {

    /** Per-frame beam endpoints relative to the tesla. */
    public static class State extends CompatRenderState {
        public final List<Vec3> arcs = new ArrayList<>();
        public int start;
    }

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/tesla.obj"));
    private final Surface surface = Surface.cutoutNoCull("hbm:textures/models/tesla.png");

    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().viewDistance(256);
        declaration.part(model.all(), surface)
                .translate(0.5f, 0f, 0.5f).rotate(Gem.Axes.Y, 180f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityTesla be, State state, float partialTicks, Vec3 cameraPosition) {
        // The State object is reused across frames, so without clearing, old arcs would pile up.
        state.arcs.clear();
        double sx = be.getBlockPos().getX() + 0.5;
        double sy = be.getBlockPos().getY() + TileEntityTesla.offset;
        double sz = be.getBlockPos().getZ() + 0.5;
        for (Vec3 target : be.targets) {
            state.arcs.add(new Vec3(target.x - sx, target.y - sy, target.z - sz));
        }
        // Gives a value from 1 to 1000, e.g. game time 12345 yields 345 + 1 = 346; with no level
        // it is 1.
        state.start = be.getLevel() == null ? 1 : (int) (be.getLevel().getGameTime() % 1000L) + 1;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack ps, SubmitSink sink, CameraInfo camera) {
        if (state.arcs.isEmpty()) return;
        ps.pushPose();
        ps.translate(0.5, TileEntityTesla.offset, 0.5);
        for (Vec3 skeleton : state.arcs) {
            double length = skeleton.length();
            // The int argument scales with arc length: an arc 3.1 blocks long passes 15.
            BeamPronter.prontBeam(ps, sink, skeleton,
                    BeamPronter.EnumWaveType.RANDOM, BeamPronter.EnumBeamType.SOLID, state.start,
                    (int) (length * 5), 0.125f, 4210752, 4210752, 2, 2f / 64f);
        }
        ps.popPose();
    }
}
