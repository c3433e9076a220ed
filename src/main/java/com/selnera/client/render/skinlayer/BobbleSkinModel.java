package com.selnera.client.render.skinlayer;

import com.selnera.blocks.generic.BobbleFigure;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Geometry;

import java.util.Arrays;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * A bobblehead figure built from a player skin (64x64, the modern layout): the six base boxes of the player model,
 * plus the skin's outer layer (hat, jacket, sleeves, trousers) turned into one-pixel voxels standing out from the
 * boxes wherever the overlay is opaque, so the second layer has real depth. Posed like the other bobble figures
 * ({@link BobbleFigure#PIVOTS}, {@link BobbleFigure.Pose}) and drawn with the skin texture itself.
 *
 * <p>Geometry is in figure pixels: the figure faces +X with its right towards +Z, the feet stand at y 4 above the
 * socket, the hips are at y 16, the neck at 28; one bobble unit is 16 pixels.
 */
public final class BobbleSkinModel {

    private static final int SIZE = 64;
    private static final float PX = 1F / 16F;
    private static final int GRAY = 0xFF8A8A8A;

    /** Box sizes in pixels, along Z (width), Y (height) and X (depth). */
    private record Part(float x0, float y0, float z0, int width, int height, int depth, int u, int v, int overlayU,
            int overlayV) {}

    private static final int HEAD = 0, BODY = 1, LEFT_LEG = 2, RIGHT_LEG = 3, LEFT_ARM = 4, RIGHT_ARM = 5;

    private static final Part[] PARTS = {
            new Part(-4, 28, -4, 8, 8, 8, 0, 0, 32, 0),
            new Part(-2, 16, -4, 8, 12, 4, 16, 16, 16, 32),
            new Part(-2, 4, -4, 4, 12, 4, 16, 48, 0, 48),
            new Part(-2, 4, 0, 4, 12, 4, 0, 16, 0, 32),
            new Part(-2, 16, -8, 4, 12, 4, 32, 48, 48, 48),
            new Part(-2, 16, 4, 4, 12, 4, 40, 16, 40, 32),
    };

    /** A neutral gray skin: the base layer filled, the outer layer empty. */
    public static final int[] GRAY_SKIN = graySkin();

    private static @Nullable BobbleSkinModel gray;

    private final Geometry[] parts = new Geometry[PARTS.length];

    /** Builds the figure from a 64x64 ARGB skin; a legacy 64x32 skin mirrors its right limbs to the left. */
    public BobbleSkinModel(int[] argb) {
        int[] skin = argb.length >= SIZE * SIZE ? argb : legacy(argb);
        for (int i = 0; i < PARTS.length; i++) parts[i] = build(PARTS[i], skin);
    }

    /** The shared figure for the gray placeholder skin. */
    public static synchronized BobbleSkinModel gray() {
        if (gray == null) gray = new BobbleSkinModel(GRAY_SKIN);
        return gray;
    }

    /**
     * Draws the figure with {@code skin}, posed by {@code pose}; the head wags slowly with {@code time} (ms) like the
     * other bobble figures.
     */
    public void render(PoseStack pose, SubmitSink sink, Identifier skin, long time, BobbleFigure.Pose p, int light) {
        RenderType type = CompatRenderTypes.entityCutoutNoCull(skin);
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees((float) p.body()));

        double[][] limbs = {p.leftLeg(), p.rightLeg(), p.leftArm(), p.rightArm()};
        int[] limbParts = {LEFT_LEG, RIGHT_LEG, LEFT_ARM, RIGHT_ARM};
        for (int i = 0; i < 4; i++) {
            double[] pivot = BobbleFigure.PIVOTS[i];
            pose.pushPose();
            pose.translate(pivot[0], pivot[1], pivot[2]);
            pose.mulPose(Axis.XP.rotationDegrees((float) limbs[i][0]));
            pose.mulPose(Axis.YP.rotationDegrees((float) limbs[i][1]));
            pose.mulPose(Axis.ZP.rotationDegrees((float) limbs[i][2]));
            pose.translate(-pivot[0], -pivot[1], -pivot[2]);
            draw(pose, sink, type, parts[limbParts[i]], light);
            pose.popPose();
        }
        draw(pose, sink, type, parts[BODY], light);

        double[] head = p.head();
        pose.pushPose();
        pose.translate(0, 1.75, 0);
        pose.mulPose(Axis.XP.rotationDegrees((float) Math.sin(time * 0.005D)));
        pose.mulPose(Axis.ZP.rotationDegrees((float) Math.sin(time * 0.005D + Math.PI / 2)));
        pose.mulPose(Axis.XP.rotationDegrees((float) head[0]));
        pose.mulPose(Axis.YP.rotationDegrees((float) head[1]));
        pose.mulPose(Axis.ZP.rotationDegrees((float) head[2]));
        pose.translate(0, -1.75, 0);
        draw(pose, sink, type, parts[HEAD], light);
        pose.popPose();

        pose.popPose();
    }

    private static void draw(PoseStack pose, SubmitSink sink, RenderType type, Geometry geometry, int light) {
        pose.pushPose();
        pose.scale(PX, PX, PX);
        sink.submitCustomGeometry(pose, type, (p, buffer) -> geometry.draw(p, buffer, light, OverlayTexture.NO_OVERLAY, -1));
        pose.popPose();
    }

    // ---- building ----

    /** The base box with its six faces, then a voxel per opaque overlay pixel just outside each face. */
    private static Geometry build(Part part, int[] skin) {
        Mesh mesh = new Mesh();
        float x0 = part.x0(), y0 = part.y0(), z0 = part.z0();
        float x1 = x0 + part.depth(), y1 = y0 + part.height(), z1 = z0 + part.width();
        for (Face face : Face.values()) {
            int[] rect = face.rect(part.u(), part.v(), part.width(), part.height(), part.depth());
            // The whole face, textured with its region.
            face.quad(mesh, x0, y0, z0, x1, y1, z1, 0F, rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
            int[] overlay = face.rect(part.overlayU(), part.overlayV(), part.width(), part.height(), part.depth());
            for (int row = 0; row < overlay[3]; row++) {
                for (int col = 0; col < overlay[2]; col++) {
                    int u = overlay[0] + col, v = overlay[1] + row;
                    if (u >= SIZE || v >= SIZE || (skin[v * SIZE + u] >>> 24) < 128) continue;
                    face.voxel(mesh, x0, y0, z0, x1, y1, z1, col, row, u, v);
                }
            }
        }
        return mesh.build();
    }

    /** The six faces of a box, each knowing its skin region and how its pixels lie on the box. */
    private enum Face {
        FRONT, BACK, RIGHT, LEFT, TOP, BOTTOM;

        /** The face's region {u, v, width, height} for a box at {@code (u, v)} of the given size. */
        int[] rect(int u, int v, int w, int h, int d) {
            return switch (this) {
                case TOP -> new int[] {u + d, v, w, d};
                case BOTTOM -> new int[] {u + d + w, v, w, d};
                case RIGHT -> new int[] {u, v + d, d, h};
                case FRONT -> new int[] {u + d, v + d, w, h};
                case LEFT -> new int[] {u + d + w, v + d, d, h};
                case BACK -> new int[] {u + d + w + d, v + d, w, h};
            };
        }

        /**
         * The point of the face at region column {@code a} and row {@code b} (both may be fractional), pushed out
         * by {@code out} pixels along the face normal.
         */
        float[] point(float x0, float y0, float z0, float x1, float y1, float z1, float a, float b, float out) {
            return switch (this) {
                // Front (+X): columns run from the figure's right (+Z) to its left; rows downwards.
                case FRONT -> new float[] {x1 + out, y1 - b, z1 - a};
                // Back (-X): columns from left (-Z) to right.
                case BACK -> new float[] {x0 - out, y1 - b, z0 + a};
                // Right (+Z): columns from the back (-X) to the front.
                case RIGHT -> new float[] {x0 + a, y1 - b, z1 + out};
                // Left (-Z): columns from the front (+X) to the back.
                case LEFT -> new float[] {x1 - a, y1 - b, z0 - out};
                // Top and bottom: columns right to left, rows from the back towards the front.
                case TOP -> new float[] {x0 + b, y1 + out, z1 - a};
                case BOTTOM -> new float[] {x0 + b, y0 - out, z1 - a};
            };
        }

        float[] normal() {
            return switch (this) {
                case FRONT -> new float[] {1, 0, 0};
                case BACK -> new float[] {-1, 0, 0};
                case RIGHT -> new float[] {0, 0, 1};
                case LEFT -> new float[] {0, 0, -1};
                case TOP -> new float[] {0, 1, 0};
                case BOTTOM -> new float[] {0, -1, 0};
            };
        }

        /** The face region {@code [a0,a1] x [b0,b1]} (region pixels) as one quad, wound to face outwards. */
        void quad(Mesh mesh, float x0, float y0, float z0, float x1, float y1, float z1, float out,
                float u0, float v0, float u1, float v1) {
            float w = rectWidth(x0, y0, z0, x1, y1, z1), h = rectHeight(x0, y0, z0, x1, y1, z1);
            quad(mesh, x0, y0, z0, x1, y1, z1, out, 0, 0, w, h, u0, v0, u1, v1);
        }

        private void quad(Mesh mesh, float x0, float y0, float z0, float x1, float y1, float z1, float out,
                float a0, float b0, float a1, float b1, float u0, float v0, float u1, float v1) {
            float[] n = normal();
            float s = 1F / SIZE;
            mesh.quad(n,
                    point(x0, y0, z0, x1, y1, z1, a0, b0, out), u0 * s, v0 * s,
                    point(x0, y0, z0, x1, y1, z1, a0, b1, out), u0 * s, v1 * s,
                    point(x0, y0, z0, x1, y1, z1, a1, b1, out), u1 * s, v1 * s,
                    point(x0, y0, z0, x1, y1, z1, a1, b0, out), u1 * s, v0 * s);
        }

        /** One overlay pixel as a cube one pixel deep standing on the face; its sides show the same texel. */
        void voxel(Mesh mesh, float x0, float y0, float z0, float x1, float y1, float z1, int col, int row, int u, int v) {
            float cu = u + 0.5F, cv = v + 0.5F;
            // Outer face, textured with the whole texel.
            quad(mesh, x0, y0, z0, x1, y1, z1, 1F, col, row, col + 1, row + 1, u, v, u + 1, v + 1);
            // The four sides, from the face out to one pixel, sampled at the texel centre.
            float[][] ring = {
                    point(x0, y0, z0, x1, y1, z1, col, row, 0F), point(x0, y0, z0, x1, y1, z1, col, row + 1, 0F),
                    point(x0, y0, z0, x1, y1, z1, col + 1, row + 1, 0F), point(x0, y0, z0, x1, y1, z1, col + 1, row, 0F)};
            float[][] top = {
                    point(x0, y0, z0, x1, y1, z1, col, row, 1F), point(x0, y0, z0, x1, y1, z1, col, row + 1, 1F),
                    point(x0, y0, z0, x1, y1, z1, col + 1, row + 1, 1F), point(x0, y0, z0, x1, y1, z1, col + 1, row, 1F)};
            float s = 1F / SIZE;
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                mesh.quad(null, ring[j], cu * s, cv * s, ring[i], cu * s, cv * s, top[i], cu * s, cv * s, top[j], cu * s, cv * s);
            }
        }

        private float rectWidth(float x0, float y0, float z0, float x1, float y1, float z1) {
            return switch (this) {
                case FRONT, BACK, TOP, BOTTOM -> z1 - z0;
                case RIGHT, LEFT -> x1 - x0;
            };
        }

        private float rectHeight(float x0, float y0, float z0, float x1, float y1, float z1) {
            return switch (this) {
                case TOP, BOTTOM -> x1 - x0;
                default -> y1 - y0;
            };
        }
    }

    /** Collects quads as triangle pairs at {@link Geometry#STRIDE} floats a vertex. */
    private static final class Mesh {
        private float[] vertices = new float[Geometry.STRIDE * 64];
        private int count;

        /** One quad; a null normal is computed from the corners. */
        void quad(float @Nullable [] normal, float[] a, float ua, float va, float[] b, float ub, float vb,
                float[] c, float uc, float vc, float[] d, float ud, float vd) {
            float[] n = normal != null ? normal : normal(a, b, c);
            vertex(a, ua, va, n);
            vertex(b, ub, vb, n);
            vertex(c, uc, vc, n);
            vertex(d, ud, vd, n);
        }

        private void vertex(float[] p, float u, float v, float[] n) {
            if ((count + 1) * Geometry.STRIDE > vertices.length) vertices = Arrays.copyOf(vertices, vertices.length * 2);
            int i = count++ * Geometry.STRIDE;
            vertices[i] = p[0];
            vertices[i + 1] = p[1];
            vertices[i + 2] = p[2];
            vertices[i + 3] = u;
            vertices[i + 4] = v;
            vertices[i + 5] = n[0];
            vertices[i + 6] = n[1];
            vertices[i + 7] = n[2];
        }

        private static float[] normal(float[] a, float[] b, float[] c) {
            float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
            float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
            float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            return len == 0F ? new float[] {0, 1, 0} : new float[] {nx / len, ny / len, nz / len};
        }

        Geometry build() {
            int quads = count / 4;
            int[] indices = new int[quads * 6];
            for (int q = 0; q < quads; q++) {
                int v = q * 4, i = q * 6;
                indices[i] = v;
                indices[i + 1] = v + 1;
                indices[i + 2] = v + 2;
                indices[i + 3] = v;
                indices[i + 4] = v + 2;
                indices[i + 5] = v + 3;
            }
            return new Geometry(Arrays.copyOf(vertices, quads * 4 * Geometry.STRIDE), indices);
        }
    }

    // ---- skins ----

    private static int[] graySkin() {
        int[] skin = new int[SIZE * SIZE];
        for (Part part : PARTS) {
            for (Face face : Face.values()) {
                int[] r = face.rect(part.u(), part.v(), part.width(), part.height(), part.depth());
                for (int v = r[1]; v < r[1] + r[3]; v++) {
                    for (int u = r[0]; u < r[0] + r[2]; u++) skin[v * SIZE + u] = GRAY;
                }
            }
        }
        return skin;
    }

    /** A 64x32 skin widened to 64x64, its right arm and leg copied to the left ones' places. */
    private static int[] legacy(int[] argb) {
        int[] skin = new int[SIZE * SIZE];
        System.arraycopy(argb, 0, skin, 0, Math.min(argb.length, SIZE * 32));
        copy(skin, 0, 16, 16, 48, 16, 16);  // right leg -> left leg
        copy(skin, 40, 16, 32, 48, 16, 16); // right arm -> left arm
        return skin;
    }

    private static void copy(int[] skin, int fromU, int fromV, int toU, int toV, int w, int h) {
        for (int v = 0; v < h; v++) System.arraycopy(skin, (fromV + v) * SIZE + fromU, skin, (toV + v) * SIZE + toU, w);
    }
}
