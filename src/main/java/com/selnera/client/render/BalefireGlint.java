package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Geometry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3f;

/**
 * Animated balefire glint: the glint sheet is drawn over the geometry in
 * several passes, each pass sliding by {@code 0.001 + pass*0.003} per tick
 * along V and rotated {@code 30 - pass*60} degrees about Z
 * ({@link Vertexes#uvTransformed}).
 */
public final class BalefireGlint {

    public static final Identifier SHEET = Ids.of("hbm", "textures/misc/glint_balefire.png");

    private BalefireGlint() {
    }

    /** Fat Man: three passes, scale 2, speed -6. */
    public static void fatMan(PoseStack poseStack, SubmitSink sink, Geometry shell) {
        submit(poseStack, sink, shell, 3, 2.0f, -6.0f);
    }

    /**
     * @param passes number of glint passes
     * @param scale  UV scale of the sheet
     * @param speed  multiplier on the per-pass sliding distance
     */
    public static void submit(PoseStack poseStack, SubmitSink sink, Geometry shell,
                              int passes, float scale, float speed) {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player the animation freezes at the partial tick rather than failing.
        float time = (player == null ? 0 : player.tickCount) + Frames.partialTick();
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.glint(SHEET, false),
                (pose, buffer) -> {
            for (int pass = 0; pass < passes; pass++) {
                // V offset for this pass; at tick 100 with speed -6, pass 0 gives -0.6 and pass 1
                // gives -2.4.
                float upset = time * (0.001f + pass * 0.003f) * speed;
                // Scales, rotates by 30 - 60*pass degrees, then slides along V; because the
                // matrices are multiplied, the slide is applied to UVs first.
                Matrix3f uv = new Matrix3f()
                        .scaling(scale, scale, 1f)
                        .rotateZ((float) Math.toRadians(30.0f - pass * 60.0f))
                        .mul(new Matrix3f(1, 0, 0, 0, 1, 0, 0, upset, 1));
                // Drawn full-bright and opaque white, so the sheet alone sets the glint colour.
                shell.draw(pose, Vertexes.uvTransformed(buffer, uv), 0xF000F0,
                        OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            }
        });
    }
}
