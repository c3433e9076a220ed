/*
 * Writes raw vertices for foundry liquids into a VertexConsumer under a given pose. Every vertex
 * passes through vertex, which fixes fullbright light, no overlay and an up normal, so callers
 * choose only position, UV and colour. flatQuad, stream and verticalQuad emit single-sided
 * four-vertex quads. pourStream builds the molten stream from two-sided quads: a falling strip, a
 * horizontal run and a bend, with UVs scrolled by game time and colour passed through brighten.
 */
package com.selnera.client.render;

import com.selnera.lib.ForgeDirection;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Quad emitters shared by the foundry renderers.
 */
public final class FoundryRenderHelper {

    /**
     * Block and sky light are both 0xF0, level 15, in the two 16-bit halves.
     */
    public static final int FULLBRIGHT = 0x00F000F0; // full block and sky light

    private FoundryRenderHelper() {} // @UtilityClass equivalent

    /** A horizontal quad at height {@code y} spanning {@code (x0,z0)}..{@code (x1,z1)} with full UVs. */
    public static void flatQuad(PoseStack.Pose pose, VertexConsumer buffer,
                                float x0, float z0, float x1, float z1, float y, int color) {
        // The corners run (x0,z0), (x0,z1), (x1,z1), (x1,z0); this winding decides which side
        // faces front.
        vertex(buffer, pose, x0, y, z0, 0, 0, color);
        vertex(buffer, pose, x0, y, z1, 0, 1, color);
        vertex(buffer, pose, x1, y, z1, 1, 1, color);
        vertex(buffer, pose, x1, y, z0, 1, 0, color);
    }

    /** A thin vertical "stream" cross-billboard part: two quads crossing at {@code (cx,cz)}. */
    public static void stream(PoseStack.Pose pose, VertexConsumer buffer,
                              float cx, float cz, float yTop, float yBottom, float halfWidth, int color) {
        // One quad runs along X and one along Z through the same centre, each 2 × halfWidth wide.
        verticalQuad(pose, buffer, cx - halfWidth, cz, cx + halfWidth, cz, yTop, yBottom, color);
        verticalQuad(pose, buffer, cx, cz - halfWidth, cx, cz + halfWidth, yTop, yBottom, color);
    }

    /** A vertical quad spanning {@code (x0,z0)}..{@code (x1,z1)} from y=yBottom up to y=yTop, full UVs. */
    public static void verticalQuad(PoseStack.Pose pose, VertexConsumer buffer,
                                    float x0, float z0, float x1, float z1, float yTop, float yBottom, int color) {
        // V is 1 at the bottom and 0 at the top, so the texture stands upright.
        vertex(buffer, pose, x0, yBottom, z0, 0, 1, color);
        vertex(buffer, pose, x1, yBottom, z1, 1, 1, color);
        vertex(buffer, pose, x1, yTop, z1, 1, 0, color);
        vertex(buffer, pose, x0, yTop, z0, 0, 0, color);
    }

    /**
     * The animated molten pour stream: a vertical strip falling {@code length} below the spout,
     * plus the horizontal run of {@code offset} back along {@code dir} at height {@code base}.
     * The colour is brightened with {@link #brighten}.
     */
    public static void pourStream(PoseStack.Pose pose, VertexConsumer buffer, ForgeDirection dir,
                                  float length, float base, float offset, int moltenColor) {
        // rot is dir turned about the up axis and carries the stream's width; depth runs along
        // dir.
        final ForgeDirection rot = dir.getRotation(ForgeDirection.UP);

        // The half-width of 1.5/16 makes the stream 3/16 wide and one pixel thick.
        final float width = 0.09375F;
        final float depth = 1F / 16F;
        int moltenLavaColor = brighten(moltenColor);

        final float depthX = dir.offsetX * depth;
        final float depthZ = dir.offsetZ * depth;
        final float widthX = rot.offsetX * width;
        final float widthZ = rot.offsetZ * width;

        float uMin = 0.5F - width;
        float uMax = 0.5F + width;
        float vMin = 0F;
        // vMax = length maps one texture height per block of fall.
        float vMax = length;

        // Texture scroll, advancing one sixteenth every 100 time units.
        float v_1 = (int) ((GameTime.now()) / 100L % 16L) / 16F;

        // Falling stream: back, front and both sides
        quad(buffer, pose, moltenLavaColor,
                widthX, depth, widthZ, uMax, vMax + v_1 + depth,
                -widthX, depth, -widthZ, uMin, vMax + v_1 + depth,
                -widthX, -length, -widthZ, uMin, vMin + v_1,
                widthX, -length, widthZ, uMax, vMin + v_1);
        // The second face is shifted one depth along dir and tops out at y 0, while the first
        // reaches y = depth.
        quad(buffer, pose, moltenLavaColor,
                depthX + widthX, 0F, depthZ + widthZ, uMax, vMax + v_1,
                depthX - widthX, 0F, depthZ - widthZ, uMin, vMax + v_1,
                depthX - widthX, -length, depthZ - widthZ, uMin, vMin + v_1,
                depthX + widthX, -length, depthZ + widthZ, uMax, vMin + v_1);

        float wMin = 0F;
        // Side faces map U over 0..depth, a one-pixel slice of texture.
        float wMax = depth;
        quad(buffer, pose, moltenLavaColor,
                widthX, depth, widthZ, wMin, vMax + v_1 + depth,
                depthX + widthX, 0F, depthZ + widthZ, wMax, vMax + v_1,
                depthX + widthX, -length, depthZ + widthZ, wMax, vMin + v_1,
                widthX, -length, widthZ, wMin, vMin + v_1);
        quad(buffer, pose, moltenLavaColor,
                -widthX, depth, -widthZ, wMin, vMax + v_1 + depth,
                depthX - widthX, 0F, depthZ - widthZ, wMax, vMax + v_1,
                depthX - widthX, -length, depthZ - widthZ, wMax, vMin + v_1,
                -widthX, -length, -widthZ, wMin, vMin + v_1);

        // Horizontal run back along the facing: bottom, top and both sides
        float dirOffsetX = dir.offsetX * offset;
        float dirOffsetZ = dir.offsetZ * offset;
        // vMax is reused as the run length, so the run's texture spans offset.
        vMax = offset;
        quad(buffer, pose, moltenLavaColor,
                widthX, 0F, widthZ, uMax, vMax - v_1,
                -widthX, 0F, -widthZ, uMin, vMax - v_1,
                -widthX - dirOffsetX, base, -widthZ - dirOffsetZ, uMin, vMin - v_1,
                widthX - dirOffsetX, base, widthZ - dirOffsetZ, uMax, vMin - v_1);
        // The top sits one depth above the bottom and samples V shifted by 0.25; the sides shift
        // by 0.75.
        quad(buffer, pose, moltenLavaColor,
                widthX, depth, widthZ, uMax, vMax - v_1 + 0.25F,
                -widthX, depth, -widthZ, uMin, vMax - v_1 + 0.25F,
                -widthX - dirOffsetX, base + depth, -widthZ - dirOffsetZ, uMin, vMin - v_1 + 0.25F,
                widthX - dirOffsetX, base + depth, widthZ - dirOffsetZ, uMax, vMin - v_1 + 0.25F);
        quad(buffer, pose, moltenLavaColor,
                widthX, 0F, widthZ, wMax, vMax - v_1 + 0.75F,
                widthX, depth, widthZ, wMin, vMax - v_1 + 0.75F,
                widthX - dirOffsetX, base + depth, widthZ - dirOffsetZ, wMin, vMin - v_1 + 0.75F,
                widthX - dirOffsetX, base, widthZ - dirOffsetZ, wMax, vMin - v_1 + 0.75F);
        quad(buffer, pose, moltenLavaColor,
                -widthX, 0F, -widthZ, wMax, vMax - v_1 + 0.75F,
                -widthX, depth, -widthZ, wMin, vMax - v_1 + 0.75F,
                -widthX - dirOffsetX, base + depth, -widthZ - dirOffsetZ, wMin, vMin - v_1 + 0.75F,
                -widthX - dirOffsetX, base, -widthZ - dirOffsetZ, wMax, vMin - v_1 + 0.75F);

        // Bend joining the run to the falling stream
        quad(buffer, pose, moltenLavaColor,
                depthX + widthX, 0F, depthZ + widthZ, uMax, v_1 + 0.75F,
                depthX - widthX, 0F, depthZ - widthZ, uMin, v_1 + 0.75F,
                -widthX, depth, -widthZ, uMin, 0.125F + v_1 + 0.75F,
                widthX, depth, widthZ, uMax, 0.125F + v_1 + 0.75F);
    }

    /**
     * Emits 8 vertices: the corners in order, then reversed, so the face shows from both sides.
     * Callers must pass the corners in order around the quad.
     */
    private static void quad(VertexConsumer buffer, PoseStack.Pose pose, int color,
                             float x1, float y1, float z1, float u1, float v1,
                             float x2, float y2, float z2, float u2, float v2,
                             float x3, float y3, float z3, float u3, float v3,
                             float x4, float y4, float z4, float u4, float v4) {
        vertex(buffer, pose, x1, y1, z1, u1, v1, color);
        vertex(buffer, pose, x2, y2, z2, u2, v2, color);
        vertex(buffer, pose, x3, y3, z3, u3, v3, color);
        vertex(buffer, pose, x4, y4, z4, u4, v4, color);
        // Reversed duplicate, so the face shows from both sides.
        vertex(buffer, pose, x4, y4, z4, u4, v4, color);
        vertex(buffer, pose, x3, y3, z3, u3, v3, color);
        vertex(buffer, pose, x2, y2, z2, u2, v2, color);
        vertex(buffer, pose, x1, y1, z1, u1, v1, color);
    }

    /** Brightens a molten colour for rendering and forces full alpha. */
    public static int brighten(int hex) {
        // Example 0x804020: r 128 → 182 → 203, g 64 → 91 → 140, b 32 → 45 → 108, giving
        // 0xFFCB8C6C.
        int r = (hex >> 16) & 0xFF;
        int g = (hex >> 8) & 0xFF;
        int b = (hex) & 0xFF;

        // Each channel is floored at 4, then scaled by 10/7 with integer division and capped at
        // 255, so 0 becomes 5.
        r = Math.min(255, Math.max(r, 0x04) * 10 / 7);
        g = Math.min(255, Math.max(g, 0x04) * 10 / 7);
        b = Math.min(255, Math.max(b, 0x04) * 10 / 7);

        // Each channel then moves 30% of the way toward 255, truncated.
        r = (int) (255.0 - (255 - r) * 0.7);
        g = (int) (255.0 - (255 - g) * 0.7);
        b = (int) (255.0 - (255 - b) * 0.7);

        // Alpha is 0xFF whatever the input's top byte.
        return 0xFF << 24 | r << 16 | g << 8 | b;
    }

    /** One fullbright vertex with an up normal. */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, int color) {
        // The up normal is used even for vertical faces.
        Vertexes.vertex(buffer, pose, x, y, z, color, u, v, OverlayTexture.NO_OVERLAY, FULLBRIGHT, 0.0f, 1.0f, 0.0f);
    }
}
