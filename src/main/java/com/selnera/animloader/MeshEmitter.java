/*
 * Transforms each corner of a TriangleSource by a pose matrix and writes it to a VertexConsumer
 * with colour -1, the corner's texture coordinates and a renormalized normal.
 */
package com.selnera.animloader;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4fc;

public final class MeshEmitter {
    private final Matrix3f normal = new Matrix3f();

    public void emit(TriangleSource mesh, Matrix4fc pose, VertexConsumer vertices, int light, int overlay) {
        // The inverse-transpose of the pose's upper 3x3 keeps normals perpendicular to surfaces
        // under non-uniform scale. It is recomputed into this shared field on every call.
        normal.set(pose).invert().transpose();
        for (int triangle = 0; triangle < mesh.getCornerCount(); triangle += 3) {
            // Each triangle becomes four vertices: target corners 0, 1, 2 and 3 map to corners 0,
            // 1, 2 and 2, so the third corner is sent twice.
            for (int targetCorner = 0; targetCorner < 4; targetCorner++) {
                int corner = triangle + Math.min(targetCorner, 2);
                float x = mesh.getComponent(corner, 0);
                float y = mesh.getComponent(corner, 1);
                float z = mesh.getComponent(corner, 2);
                float nx = mesh.getComponent(corner, 5);
                float ny = mesh.getComponent(corner, 6);
                float nz = mesh.getComponent(corner, 7);

                float posedX = pose.m00() * x + pose.m10() * y + pose.m20() * z + pose.m30();
                float posedY = pose.m01() * x + pose.m11() * y + pose.m21() * z + pose.m31();
                float posedZ = pose.m02() * x + pose.m12() * y + pose.m22() * z + pose.m32();
                float normalX = normal.m00() * nx + normal.m10() * ny + normal.m20() * nz;
                float normalY = normal.m01() * nx + normal.m11() * ny + normal.m21() * nz;
                float normalZ = normal.m02() * nx + normal.m12() * ny + normal.m22() * nz;
                float inverseLength = 1.0F / (float) Math.sqrt(normalX * normalX
                    + normalY * normalY + normalZ * normalZ);
                // Components 3 and 4 go in as texture u and v. The normal is divided by its length
                // so that scale in the pose does not change it.
                vertices.addVertex(posedX, posedY, posedZ, -1,
                    mesh.getComponent(corner, 3), mesh.getComponent(corner, 4),
                    overlay, light, normalX * inverseLength, normalY * inverseLength,
                    normalZ * inverseLength);
            }
        }
    }
}
