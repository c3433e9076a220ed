// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Vertexes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3fc;
import org.joml.Vector3f;

/** Writes whole vertices of the host's formats in one call, positions and normals through a pose. */
public final class Vertexes {
    private Vertexes() {}

    /** An entity-format vertex with an ARGB colour. */
    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                              float u, float v, int overlay, int light, float nx, float ny, float nz) {
        buffer.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    /** An entity-format vertex with colour channels from 0 to 1. */
    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z,
                              float red, float green, float blue, float alpha, float u, float v, int overlay, int light,
                              float nx, float ny, float nz) {
        buffer.addVertex(pose, x, y, z).setColor(red, green, blue, alpha).setUv(u, v).setOverlay(overlay)
                .setLight(light).setNormal(pose, nx, ny, nz);
    }

    /** A position-colour vertex. */
    public static void color(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color) {
        buffer.addVertex(pose, x, y, z).setColor(color);
    }

    public static void color(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z,
                             float red, float green, float blue, float alpha) {
        buffer.addVertex(pose, x, y, z).setColor(red, green, blue, alpha);
    }

    /** A position-texture vertex. */
    public static void positionTex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
        buffer.addVertex(pose, x, y, z).setUv(u, v);
    }

    /** A line end; the normal is the line's direction. */
    public static void line(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                            float nx, float ny, float nz) {
        line(buffer, pose, x, y, z, color, nx, ny, nz, 1.0F);
    }

    public static void line(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color,
                            float nx, float ny, float nz, float width) {
        buffer.addVertex(pose, x, y, z).setColor(color).setNormal(pose, nx, ny, nz).setLineWidth(width);
    }

    /** A consumer that passes each UV through {@code uv} as (u, v, 1) before writing it. */
    public static VertexConsumer uvTransformed(VertexConsumer buffer, Matrix3fc uv) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                buffer.addVertex(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) {
                buffer.setColor(r, g, b, a);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                buffer.setColor(argb);
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                Vector3f t = uv.transform(new Vector3f(u, v, 1));
                buffer.setUv(t.x, t.y);
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                buffer.setUv1(u, v);
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                buffer.setUv2(u, v);
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                buffer.setNormal(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer setLineWidth(float width) {
                buffer.setLineWidth(width);
                return this;
            }
        };
    }
}
