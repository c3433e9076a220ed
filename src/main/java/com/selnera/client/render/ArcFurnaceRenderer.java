/*
 * Renders the large arc furnace as a Gem model tree whose moving values come from
 * ArcFurnaceAnimationData. setup builds the tree once from the hull, the hot and cold contents,
 * and a lid joint carrying each electrode's ring, electrode and cable parts. extract fills a State
 * every frame with the facing yaw, the sampled lid lift, jitter and cable angle, the visible
 * contents and their height, and each electrode's code. The lambdas in setup read only State, so
 * all block entity access happens in extract.
 */
package com.selnera.client.render;

import static com.selnera.client.render.ArcFurnaceAnimationData.*;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The large arc furnace, drawn the way {@link ArcFurnaceAnimationData} lays it out: the hull, the
 * molten or cold contents, and the lid with its rings, electrodes and cables lifting together,
 * shaking while it smelts while the cables swing.
 */
public final class ArcFurnaceRenderer extends GemBER<TileEntityMachineArcFurnaceLarge, ArcFurnaceRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/arc_furnace.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/arc_furnace.png");

    public static final class State extends CompatRenderState {
        float yaw;
        /**
         * Filled by evaluate and read through the LIFT_SAMPLE, JITTER_SAMPLE and
         * CABLE_DEGREES_SAMPLE indices.
         */
        final double[] samples = new double[SCALAR_COUNT];
        float contents;
        boolean hot, cold;
        /**
         * Each code picks what shows for its electrode. 0 shows nothing. 1, 2 and 3 show the ring
         * and cable plus the fresh, used or short part. Any other non-zero value shows only the
         * ring and cable.
         */
        final int[] electrodes = new int[ELECTRODE_COUNT];
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var furnace = declaration.offScreen().viewDistance(192).joint()
                .translate(ROOT_X, ROOT_Y, ROOT_Z)
                .angle(Gem.Axes.Y, s -> s.yaw);
        furnace.child(model.part(HULL_GROUP), surface);
        furnace.child(model.part(group(HOT_CONTENTS)), surface).visibleIf(s -> s.hot).slide(Gem.Axes.Y, s -> s.contents);
        furnace.child(model.part(group(COLD_CONTENTS)), surface).visibleIf(s -> s.cold);
        // A bare joint, so the lid and every ring, electrode and cable under it share one lift and
        // one Z jitter.
        var lid = furnace.joint()
                .slide(Gem.Axes.Y, s -> (float) (LID_TRAVEL * s.samples[LIFT_SAMPLE]))
                .slide(Gem.Axes.Z, s -> (float) s.samples[JITTER_SAMPLE]);
        lid.child(model.part(group(LID)), surface);
        for (int e = 0; e < ELECTRODE_COUNT; e++) {
            // Copied into a local so each lambda captures its own electrode index.
            int electrode = e;
            float z = cablePivotZ(e);
            lid.child(model.part(group(RING_START + e)), surface).visibleIf(s -> s.electrodes[electrode] != 0);
            lid.child(model.part(group(FRESH_START + e)), surface).visibleIf(s -> s.electrodes[electrode] == 1);
            lid.child(model.part(group(USED_START + e)), surface).visibleIf(s -> s.electrodes[electrode] == 2);
            lid.child(model.part(group(SHORT_START + e)), surface).visibleIf(s -> s.electrodes[electrode] == 3);
            // Every cable turns about X around its own pivot, with Y at CABLE_PIVOT_Y and Z from
            // cablePivotZ, and all cables use the same sampled angle.
            lid.child(model.part(group(CABLE_START + e)), surface).visibleIf(s -> s.electrodes[electrode] != 0)
                    .spin(Gem.Axes.X, 0F, CABLE_PIVOT_Y, z, s -> (float) s.samples[CABLE_DEGREES_SAMPLE]);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineArcFurnaceLarge be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)));
        // With no level the time is 0, so the animation is still evaluated, as at tick zero.
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        evaluate(time, partialTicks, be.prevLid, be.lid, be.isProgressing, state.samples);
        state.hot = !be.liquids.isEmpty();
        // Hot wins: any liquid shows the molten part and hides the solid one, even when material
        // is present.
        state.cold = !state.hot && be.hasMaterial;
        // Computed every frame, but only used by the hot contents part, which shows only when
        // liquid is present.
        state.contents = (float) contentsY(TileEntityMachineArcFurnaceLarge.getStackAmount(be.liquids), TileEntityMachineArcFurnaceLarge.MAX_LIQUID);
        // Copies exactly ELECTRODE_COUNT codes, so be.electrodes must hold at least that many.
        System.arraycopy(be.electrodes, 0, state.electrodes, 0, ELECTRODE_COUNT);
    }
}
