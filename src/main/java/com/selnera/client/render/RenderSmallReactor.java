/*
 * Renders the research reactor as a fixed base and a rod model that slides vertically with the
 * interpolated rod level, both centred and turned 180 degrees. When the reactor is submerged and
 * its flux exceeds 10, submitUndeclared also draws a light-blue glow as nested additive boxes. The
 * glow's alpha grows with flux plus a per-frame random flicker. extract fills every State field
 * that the declared parts and the glow read.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public final class RenderSmallReactor extends GemBER<TileEntityReactorResearch, RenderSmallReactor.State> {

    private final WavefrontObj base = WavefrontObj.load(
            Ids.of("hbm", "models/reactors/reactor_small_base.obj"));
    private final WavefrontObj rods = WavefrontObj.load(
            Ids.of("hbm", "models/reactors/reactor_small_rods.obj"));
    private final Surface baseSurface =
            Surface.cutoutNoCull("hbm:textures/models/reactors/reactor_small_base.png");
    private final Surface rodSurface =
            Surface.cutoutNoCull("hbm:textures/models/reactors/reactor_small_rods.png");

    protected void setup(Gem.Model<State> declaration) {
        // Both children hang off this one joint, so the centring and the 180 degree turn apply to
        // base and rods alike.
        var machine = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0f, 0.5f).rotate(Gem.Axes.Y, 180f);
        machine.child(base.all(), baseSurface);
        // Only the rods move: they are offset along Y by the interpolated level from extract.
        machine.child(rods.all(), rodSurface).slide(Gem.Axes.Y, s -> s.level);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityReactorResearch reactor, State state, float partialTicks, Vec3 cameraPosition) {
        // Linear interpolation between the last and current rod level, e.g. last 0.2, current 0.4,
        // partialTicks 0.5 gives 0.3.
        state.level = (float) (reactor.lastRodLevel
                + (reactor.rodLevel - reactor.lastRodLevel) * partialTicks);
        state.totalFlux = reactor.totalFlux;
        state.submerged = reactor.isSubmerged();
        // Drawn once per extract, so all glow shells in a frame share the same flicker and it
        // changes every frame.
        state.random = (float) Math.random();
    }

    @Override
    protected void submitUndeclared(State state, PoseStack poseStack,
                                    SubmitSink sink, CameraInfo camera) {
        // The glow needs both conditions; a flux of exactly 10 draws nothing.
        if (state.totalFlux <= 10 || !state.submerged) return;
        poseStack.pushPose();
        // The glow emits from the tank's block centre.
        poseStack.translate(0.5, 0.0, 0.5);
        // Base 0.025, up to 0.015 flicker, plus 0.125 per 1000 flux; at flux 1000 and random 0.5
        // this is 0.025 + 0.0075 + 0.125 = 0.1575. Alpha is capped at 1.0, so a*255 fits the eight
        // bits argb keeps.
        float alpha = Math.min(1f, 0.025f + state.random * 0.015f + 0.125f * state.totalFlux / 1000f);
        int glow = argb(alpha, 0.4f, 0.9f, 1.0f);
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.additiveDepthWrite(),
                (pose, consumer) -> {
                    // Shell half-sizes run from 0.285 in steps of 0.025 while below 0.7, about 17
                    // shells, and overlapping shells add up under additive blending.
                    for (double dd = 0.285; dd < 0.7; dd += 0.025) {
                        float d = (float) dd;
                        // 2.75 / 2 = 1.375; with top equal to bottom, each shell is a cube of
                        // half-size d centred at height 1.375.
                        float bottom = 2.75f / 2f;
                        float top = bottom;
                        // All six faces of the glow box.
                        quad(consumer, pose, d, bottom - d, -d, d, top + d, -d, d, top + d, d, d, bottom - d, d, glow);
                        quad(consumer, pose, -d, bottom - d, -d, -d, top + d, -d, -d, top + d, d, -d, bottom - d, d, glow);
                        quad(consumer, pose, -d, bottom - d, d, -d, top + d, d, d, top + d, d, d, bottom - d, d, glow);
                        quad(consumer, pose, -d, bottom - d, -d, -d, top + d, -d, d, top + d, -d, d, bottom - d, -d, glow);
                        quad(consumer, pose, -d, top + d, -d, -d, top + d, d, d, top + d, d, d, top + d, -d, glow);
                        quad(consumer, pose, -d, bottom - d, -d, -d, bottom - d, d, d, bottom - d, d, d, bottom - d, -d, glow);
                    }
                });
        poseStack.popPose();
    }

    /**
     * Emits the four corners in the given order, each with position and colour only.
     */
    private static void quad(VertexConsumer consumer, PoseStack.Pose pose,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, int color) {
        Vertexes.color(consumer, pose, x0, y0, z0, color);
        Vertexes.color(consumer, pose, x1, y1, z1, color);
        Vertexes.color(consumer, pose, x2, y2, z2, color);
        Vertexes.color(consumer, pose, x3, y3, z3, color);
    }

    /**
     * Packs channels in 0..1 into ARGB bytes by truncation, e.g. r 0.4 gives 102, g 0.9 gives 229,
     * b 1.0 gives 255, and alpha 0.1575 gives 40; the mask keeps each channel to its own byte.
     */
    private static int argb(float a, float r, float g, float b) {
        return ((int) (a * 255f) & 0xff) << 24
                | ((int) (r * 255f) & 0xff) << 16
                | ((int) (g * 255f) & 0xff) << 8
                | ((int) (b * 255f) & 0xff);
    }

    /**
     * Filled by extract each frame and read by the rod slide and the glow.
     */
    public static final class State extends CompatRenderState {
        public float level;
        public int totalFlux;
        public boolean submerged;
        public float random;
    }
}
