package com.selnera.client.particle;

import dev.engine_room.flywheel.api.model.IndexSequence;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.vertex.MutableVertexList;

import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.system.MemoryUtil;

/// One white unit quad in the XY plane, centred on the origin and facing +Z, with the full texture
/// on it: the mesh of the billboard particles, which the instance's shader sizes and turns.
public final class FogQuadMesh implements Mesh {
    public static final FogQuadMesh INSTANCE = new FogQuadMesh();

    private static final float[][] CORNERS = {{-0.5F, -0.5F, 0, 1}, {-0.5F, 0.5F, 0, 0}, {0.5F, 0.5F, 1, 0}, {0.5F, -0.5F, 1, 1}};
    private static final Vector4fc BOUNDS = new Vector4f(0, 0, 0, (float) Math.sqrt(0.5));

    private FogQuadMesh() {}

    @Override
    public int vertexCount() {
        return 4;
    }

    @Override
    public void write(MutableVertexList vertices) {
        for (int i = 0; i < 4; i++) {
            float[] c = CORNERS[i];
            vertices.x(i, c[0]);
            vertices.y(i, c[1]);
            vertices.z(i, 0);
            vertices.r(i, 1);
            vertices.g(i, 1);
            vertices.b(i, 1);
            vertices.a(i, 1);
            vertices.u(i, c[2]);
            vertices.v(i, c[3]);
            vertices.overlay(i, 0);
            vertices.light(i, 0);
            vertices.normalX(i, 0);
            vertices.normalY(i, 0);
            vertices.normalZ(i, 1);
        }
    }

    /// Two triangles a quad: 0 1 2, 2 3 0.
    @Override
    public IndexSequence indexSequence() {
        return (address, count) -> {
            int[] quad = {0, 1, 2, 2, 3, 0};
            for (int i = 0; i < count; i++) MemoryUtil.memPutInt(address + i * 4L, quad[i % 6] + i / 6 * 4);
        };
    }

    @Override
    public int indexCount() {
        return 6;
    }

    @Override
    public Vector4fc boundingSphere() {
        return BOUNDS;
    }
}
