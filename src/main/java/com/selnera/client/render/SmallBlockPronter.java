package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;

import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Draws the unit axis-aligned box shrunk on every side by {@link #INSET} (11/32), as used by
 * the structure preview renderers ({@link SoyuzStructPreviewRenderer}, {@link StructPreviewRenderer}).
 *
 * <p>Split into {@link #sideFaces} (the four side walls) and {@link #endFaces} (top + bottom)
 * so a caller can emit each set with its own texture. {@link #cube} combines both for blocks
 * whose every face uses the same texture.
 */
public final class SmallBlockPronter {

    /** The inset, in block units — 11/32. */
    public static final float INSET = 11F / 32F;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SmallBlockPronter() {
    }

    /** The four tinted side walls of the inset cube at the given offset. */
    public static void sideFaces(PoseStack.Pose pose, VertexConsumer buffer,
                                 float x, float y, float z,
                                 float r, float g, float b, float a, int light) {
        // The far corner is taken from the un-inset offset, so it must be computed before x, y and
        // z are shifted. With INSET 11/32 at x = 0, the box spans 11/32 to 21/32, a 10/32 wide
        // cube.
        float x1 = x + 1 - INSET, y1 = y + 1 - INSET, z1 = z + 1 - INSET;
        x += INSET;
        y += INSET;
        z += INSET;
        // Each side is wound so its listed normal faces outward. Reordering the corners flips the
        // face and can let a culling layer drop it.
        quad(pose, buffer, r, g, b, a, light, 0, 0, -1, x1, y, z, x, y, z, x, y1, z, x1, y1, z);
        quad(pose, buffer, r, g, b, a, light, 0, 0, 1, x, y, z1, x1, y, z1, x1, y1, z1, x, y1, z1);
        quad(pose, buffer, r, g, b, a, light, -1, 0, 0, x, y, z, x, y, z1, x, y1, z1, x, y1, z);
        quad(pose, buffer, r, g, b, a, light, 1, 0, 0, x1, y, z1, x1, y, z, x1, y1, z, x1, y1, z1);
    }

    /** The top and bottom caps of the inset cube at the given offset. */
    public static void endFaces(PoseStack.Pose pose, VertexConsumer buffer,
                                float x, float y, float z,
                                float r, float g, float b, float a, int light) {
        // The same corner-before-shift order as in sideFaces keeps the caps flush with the walls.
        float x1 = x + 1 - INSET, y1 = y + 1 - INSET, z1 = z + 1 - INSET;
        x += INSET;
        y += INSET;
        z += INSET;
        // The bottom cap faces down and the top cap faces up. The two use opposite corner orders
        // so each stays outward-facing.
        quad(pose, buffer, r, g, b, a, light, 0, -1, 0, x, y, z, x1, y, z, x1, y, z1, x, y, z1);
        quad(pose, buffer, r, g, b, a, light, 0, 1, 0, x, y1, z1, x1, y1, z1, x1, y1, z, x, y1, z);
    }

    /** A full inset cube — all six tinted faces with the same UV unwrap. */
    public static void cube(PoseStack.Pose pose, VertexConsumer buffer,
                            float x, float y, float z,
                            float r, float g, float b, float a, int light) {
        sideFaces(pose, buffer, x, y, z, r, g, b, a, light);
        endFaces(pose, buffer, x, y, z, r, g, b, a, light);
    }

    /**
     * The corners go in order with UVs (0,1), (1,1), (1,0), (0,0), so every face maps the whole
     * texture once regardless of its size.
     */
    private static void quad(PoseStack.Pose pose, VertexConsumer buffer,
                             float r, float g, float b, float a, int light,
                             float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        Vertexes.vertex(buffer, pose, x0, y0, z0, r, g, b, a, 0, 1, OverlayTexture.NO_OVERLAY, light, nx, ny, nz);
        Vertexes.vertex(buffer, pose, x1, y1, z1, r, g, b, a, 1, 1, OverlayTexture.NO_OVERLAY, light, nx, ny, nz);
        Vertexes.vertex(buffer, pose, x2, y2, z2, r, g, b, a, 1, 0, OverlayTexture.NO_OVERLAY, light, nx, ny, nz);
        Vertexes.vertex(buffer, pose, x3, y3, z3, r, g, b, a, 0, 0, OverlayTexture.NO_OVERLAY, light, nx, ny, nz);
    }
}
