// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.Geometry, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * A triangle mesh: {@link #STRIDE} floats a vertex (x, y, z, u, v, normal x, y, z) and three
 * indices a triangle.
 */
public record Geometry(float[] vertices, int[] indices) {

    public static final int STRIDE = 8;
    static final int NO_OVERLAY = OverlayTexture.NO_OVERLAY;

    /** Writes every triangle as a quad with its last corner repeated, in the pose's space. */
    public void draw(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay, int color) {
        for (int t = 0; t + 2 < indices.length; t += 3) {
            vertex(pose, buffer, indices[t], color, light, overlay);
            vertex(pose, buffer, indices[t + 1], color, light, overlay);
            vertex(pose, buffer, indices[t + 2], color, light, overlay);
            vertex(pose, buffer, indices[t + 2], color, light, overlay);
        }
    }

    private void vertex(PoseStack.Pose pose, VertexConsumer buffer, int index, int color, int light, int overlay) {
        int i = index * STRIDE;
        buffer.addVertex(pose, vertices[i], vertices[i + 1], vertices[i + 2]).setColor(color)
                .setUv(vertices[i + 3], vertices[i + 4]).setOverlay(overlay).setLight(light)
                .setNormal(pose, vertices[i + 5], vertices[i + 6], vertices[i + 7]);
    }
}
