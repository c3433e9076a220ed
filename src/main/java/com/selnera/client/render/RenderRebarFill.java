package com.selnera.client.render;

import com.selnera.blocks.generic.BlockRebar;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Geometry;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * The concrete filling a rebar column: a cube scaled on Y by the progress, drawn with the
 * liquid-concrete texture. The cube mesh is cached per height step (progress is 0..1000), so it is
 * built once per value ever seen.
 */
public class RenderRebarFill implements CompatBER<BlockRebar.TileEntityRebar, RenderRebarFill.State> {

    public static final class State extends CompatRenderState {
        int progress;
    }

    private static final Identifier CONCRETE = Ids.of("hbm", "textures/blocks/concrete_liquid.png");
    /** One mesh per height step, shared by every column of that height. */
    private static final Geometry[] BOXES = new Geometry[1001];

    /**
     * The mesh is built lazily on first use and kept for the rest of the run.
     */
    private static Geometry box(int progress) {
        Geometry g = BOXES[progress];
        if (g == null) {
            // The height is the fraction of a full block, e.g. progress 250 gives a box 0.25 high.
            double h = progress / 1000.0D;
            // The name is unique per step, so each height gets its own mesh.
            g = TubeBoxes.box("rebar_fill_" + progress, 0D, 0D, 0D, 1D, h, 1D, 0b111111, 0);
            BOXES[progress] = g;
        }
        return g;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockRebar.TileEntityRebar te, State state, float partialTicks, Vec3 cameraPosition) {
        // The progress is clamped to 0..1000 so it always indexes BOXES.
        state.progress = Math.max(0, Math.min(1000, te.progress));
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // An empty column draws nothing, and slot 0 is never built.
        if (state.progress <= 0) return;
        Geometry mesh = box(state.progress);
        int light = state.lightCoords;
        sink.submitCustomGeometry(pose, CompatRenderTypes.entitySolid(CONCRETE),
                (last, buffer) -> mesh.draw(last, buffer, light, OverlayTexture.NO_OVERLAY, -1));
    }
}
