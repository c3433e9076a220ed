/*
 * Renders the RBMK graph panel. extract normalises each graph's samples to heights from -1 to 1
 * between the unit's low and high values. setup draws the panel model turned by the yaw.
 * submitUndeclared draws each active graph as a chain of line segments on the screen's front
 * plane, then its label. HALF_W and HALF_H convert sample indices and normalised heights into
 * model-space positions.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKGraph;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

/**
 * The RBMK graph panel: each active graph's samples are plotted across the screen, oldest on the
 * left, scaled between the graph's lowest and highest value, in the panel's colour, with the
 * labels above.
 */
public final class RBMKGraphRenderer extends GemBER<BlockEntityRBMKGraph, RBMKGraphRenderer.State> {

    /** The screen's half width and half height, and how far it stands out on X. */
    private static final float HALF_W = 0.4375F, HALF_H = 0.3125F, FRONT = 0.03225F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/rbmk/graph.obj"));
    private final Surface skin = Surface.solid("hbm:textures/models/network/graph.png");

    public static final class State extends CompatRenderState {
        float yaw;
        final boolean[] active = new boolean[BlockEntityRBMKGraph.GRAPHS];
        int color;
        /** Each graph's points' heights on the screen, from -1 to 1. */
        final float[][] points = new float[BlockEntityRBMKGraph.GRAPHS][BlockEntityRBMKGraph.SAMPLES];
        final FormattedCharSequence[] label = new FormattedCharSequence[BlockEntityRBMKGraph.GRAPHS];
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().part(model.all(), skin)
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKGraph be, State state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
        state.color = 0xFF000000 | be.color;
        for (int g = 0; g < BlockEntityRBMKGraph.GRAPHS; g++) {
            // Each graphs entry is dereferenced, so every one from 0 to GRAPHS - 1 must be
            // non-null.
            BlockEntityRBMKGraph.GraphUnit unit = be.graphs[g];
            state.active[g] = unit.active;
            long min = unit.low();
            // A span of at least 1 avoids dividing by zero when high equals low.
            double span = Math.max(1L, unit.high() - min);
            // Maps low to -1 and high to 1; for low 100, high 300 and value 250, (150 / 200) * 2 -
            // 1 = 0.5. There may be at most SAMPLES values, and if there are fewer, the remaining
            // points keep earlier values.
            for (int i = 0; i < unit.values.length; i++) state.points[g][i] = (float) Math.clamp((unit.values[i] - min) / span * 2D - 1D, -1D, 1D);
            state.label[g] = unit.label == null || unit.label.isEmpty() ? null : Component.literal(unit.label).getVisualOrderText();
        }
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Inactive graphs draw neither a line nor a label.
        for (int g = 0; g < BlockEntityRBMKGraph.GRAPHS; g++) if (state.active[g]) submitGraph(state, g, pose, sink);
    }

    private void submitGraph(State state, int g, PoseStack pose, SubmitSink sink) {
        pose.pushPose();
        // The screen's centre is the origin for the heights and the left-to-right run.
        pose.translate(0.5F, 0.5F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Clones the row so the geometry callback holds its own array rather than the state's.
        float[] points = state.points[g].clone();
        int color = state.color;
        sink.submitCustomGeometry(pose, CompatRenderTypes.lines(), (entry, buffer) -> {
            // n points make n - 1 segments; a single point draws nothing.
            for (int i = 0; i + 1 < points.length; i++) {
                // Oldest first, from the left edge (+Z as seen from the front) to the right.
                float z0 = HALF_W - 2F * HALF_W * i / (points.length - 1);
                // With 5 points, z runs from 0.4375 down to -0.4375 in steps of 0.21875.
                float z1 = HALF_W - 2F * HALF_W * (i + 1) / (points.length - 1);
                float y0 = points[i] * HALF_H, y1 = points[i + 1] * HALF_H;
                // Never zero, because neighbouring points always differ in z.
                float length = (float) Math.sqrt((y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0));
                // The line's normal is the segment's unit direction.
                float ny = (y1 - y0) / length, nz = (z1 - z0) / length;
                Vertexes.line(buffer, entry, FRONT, y0, z0, color, 0F, ny, nz);
                Vertexes.line(buffer, entry, FRONT, y1, z1, color, 0F, ny, nz);
            }
        });
        if (state.label[g] != null) {
            // The second graph's label stands above the first's.
            pose.translate(0.01F, HALF_H + 0.0625F + g * 0.125F, 0F);
            RBMKPanelRenderers.label(sink, pose, Minecraft.getInstance().font, state.label[g], 0.75F, 0xFF00FF00, 0xF000F0);
        }
        pose.popPose();
    }
}
