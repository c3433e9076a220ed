// Stand-in for Minecraft: com.mojang.blaze3d.vertex.VertexConsumer, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setColor(int argb);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    VertexConsumer setLineWidth(float width);

    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
            float normalX, float normalY, float normalZ) {
        this.addVertex(x, y, z);
        this.setColor(color);
        this.setUv(u, v);
        this.setOverlay(overlay);
        this.setLight(light);
        this.setNormal(normalX, normalY, normalZ);
    }

    default VertexConsumer setColor(float r, float g, float b, float a) {
        return this.setColor((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    default VertexConsumer setLight(int packedLight) {
        return this.setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
    }

    default VertexConsumer setOverlay(int packedOverlay) {
        return this.setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
    }

    default VertexConsumer addVertex(Matrix4fc pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        return this.addVertex(p.x(), p.y(), p.z());
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return this.addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, Vector3f position) {
        return this.addVertex(pose, position.x(), position.y(), position.z());
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        // The stub's Pose.transformNormal always normalizes, so normals set here come out unit
        // length even where Minecraft would pass trusted ones through unchanged.
        Vector3f n = pose.transformNormal(x, y, z, new Vector3f());
        return this.setNormal(n.x(), n.y(), n.z());
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, Vector3f normal) {
        return this.setNormal(pose, normal.x(), normal.y(), normal.z());
    }
}
