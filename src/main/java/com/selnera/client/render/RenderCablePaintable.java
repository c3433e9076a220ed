/*
 * Draws a paintable cable by rendering the chosen paint block's model in its place, with an
 * optional overlay cube on top. extract copies the paint block's default state and the block's
 * OVERLAY flag into State. The overlay is a declared part, shown only when both are present, while
 * the paint model itself is drawn in submitUndeclared.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.BlockCablePaintable;
import com.selnera.tileentity.network.TileEntityCablePaintable;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBlockRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public class RenderCablePaintable extends GemBER<TileEntityCablePaintable, RenderCablePaintable.State> {

    /**
     * Outward offset so the overlay cube sits 0.002 beyond each block face rather than in the same
     * plane as the painted model.
     */
    private static final float E = 0.002F;
    private final Geometry cube = cube("energynet_paint_overlay", -E, 1.0F + E);
    private final Surface overlay = Surface.cutoutNoCull("hbm:textures/blocks/red_cable_overlay.png");

    protected void setup(Gem.Model<State> declaration) {
        // Without paint there is nothing under the overlay, so it stays hidden even when OVERLAY
        // is set.
        declaration.part(cube, overlay).visibleIf(s -> s.overlay && !s.paint.isEmpty());
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCablePaintable be, State state, float partialTicks, Vec3 cameraPosition) {
        Block paint = be.getPaint();
        // Only the paint block's default state is kept, since getPaint yields a Block and not a
        // full block state.
        state.paint.extract(paint == null ? null : paint.defaultBlockState());
        // hasProperty is checked first because getValue requires the property to exist on the
        // state.
        state.overlay = be.getBlockState().hasProperty(BlockCablePaintable.OVERLAY) && be.getBlockState().getValue(BlockCablePaintable.OVERLAY);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack ps, SubmitSink sink, CameraInfo camera) {
        // With no paint there is no block model to draw; otherwise the model is lit with the light
        // value the state carries.
        if (state.paint.isEmpty()) return;
        sink.submitBlock(ps, state.paint, state.lightCoords, OverlayTexture.NO_OVERLAY);
    }

    /**
     * Builds an axis-aligned cube from lo to hi on every axis as six quads, each with its outward
     * normal and UVs spanning the full texture from 0 to 1.
     */
    private static Geometry cube(String name, float lo, float hi) {
        Quads.Builder b = Quads.named(name);
        b.normal(0, -1, 0).vertex(lo, lo, lo, 0, 0).vertex(hi, lo, lo, 1, 0).vertex(hi, lo, hi, 1, 1).vertex(lo, lo, hi, 0, 1);
        b.normal(0, 1, 0).vertex(lo, hi, hi, 0, 1).vertex(hi, hi, hi, 1, 1).vertex(hi, hi, lo, 1, 0).vertex(lo, hi, lo, 0, 0);
        b.normal(0, 0, -1).vertex(hi, hi, lo, 0, 0).vertex(hi, lo, lo, 0, 1).vertex(lo, lo, lo, 1, 1).vertex(lo, hi, lo, 1, 0);
        b.normal(0, 0, 1).vertex(lo, hi, hi, 0, 0).vertex(lo, lo, hi, 0, 1).vertex(hi, lo, hi, 1, 1).vertex(hi, hi, hi, 1, 0);
        b.normal(-1, 0, 0).vertex(lo, hi, lo, 0, 0).vertex(lo, lo, lo, 0, 1).vertex(lo, lo, hi, 1, 1).vertex(lo, hi, hi, 1, 0);
        b.normal(1, 0, 0).vertex(hi, hi, hi, 0, 0).vertex(hi, lo, hi, 0, 1).vertex(hi, lo, lo, 1, 1).vertex(hi, hi, lo, 1, 0);
        return b.build();
    }

    public static class State extends CompatRenderState {
        /**
         * Final and refilled in place by extract each frame.
         */
        public final CompatBlockRenderState paint = new CompatBlockRenderState();
        public boolean overlay;
    }
}
