package com.selnera.client.render.flywheel;

import com.selnera.animloader.TriangleSource;
import com.selnera.render.loader.GroupObject;
import com.selnera.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.model.IndexSequence;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.vertex.MutableVertexList;

import java.util.Arrays;

import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.system.MemoryUtil;

/**
 * An immutable Flywheel {@link Mesh} of quads, held as one packed float array: per vertex position, texture
 * coordinates, normal and an ARGB colour ({@value #STRIDE} slots, the colour stored as raw int bits). Triangles are
 * kept as quads whose last corner repeats the third. Built by hand through {@link #builder}, or from Wavefront groups
 * and animation triangle lists.
 */
public final class PackedQuadMesh implements Mesh {

    /** Floats per vertex: x, y, z, u, v, nx, ny, nz, colour bits. */
    public static final int STRIDE = 9;

    private static final IndexSequence QUADS = (address, count) -> {
        for (int i = 0; i < count; i++) {
            int corner = switch (i % 6) {
                case 0, 5 -> 0;
                case 1 -> 1;
                case 2, 3 -> 2;
                default -> 3;
            };
            MemoryUtil.memPutInt(address + i * 4L, i / 6 * 4 + corner);
        }
    };

    private final float[] data;
    private final int vertexCount;
    private final Vector4fc sphere;

    private PackedQuadMesh(float[] data, int vertexCount) {
        this.data = data;
        this.vertexCount = vertexCount;
        this.sphere = enclose(data, vertexCount);
    }

    /** A builder sized for {@code quads} quads (it grows past that if needed). */
    public static Builder builder(int quads) {
        return new Builder(Math.max(1, quads));
    }

    /** One group of a Wavefront object, with the object's smoothing. */
    public static PackedQuadMesh of(HFRWavefrontObject object, int group) {
        if (group < 0 || group >= object.groups.length) return builder(1).build();
        return of(object.groups[group], object.smoothing());
    }

    /** The named group of a Wavefront object (empty if there is none), with the object's smoothing. */
    public static PackedQuadMesh of(HFRWavefrontObject object, String group) {
        return of(object, object.partId(group));
    }

    /**
     * A Wavefront group; polygons larger than a quad are fanned into quads from their first corner. Smooth groups keep
     * their vertex normals, others take the polygon normal.
     */
    public static PackedQuadMesh of(GroupObject group, boolean smooth) {
        Builder builder = builder(group.faces.size());
        for (GroupObject.Face face : group.faces) {
            int count = face.vertexCount();
            if (count < 3) continue;
            for (int start = 1; start + 1 < count; start += 2) {
                int[] corners = {0, start, start + 1, Math.min(start + 2, count - 1)};
                for (int corner : corners) {
                    float[] v = face.vertices;
                    int i = corner * 8;
                    boolean hasNormal = v[i + 5] != 0F || v[i + 6] != 0F || v[i + 7] != 0F;
                    if (smooth && hasNormal) builder.normal(v[i + 5], v[i + 6], v[i + 7]);
                    else builder.normal(face.normal[0], face.normal[1], face.normal[2]);
                    builder.vertex(v[i], v[i + 1], v[i + 2], v[i + 3], v[i + 4], -1);
                }
            }
        }
        return builder.build();
    }

    /** An animation triangle list, each triangle a quad with its third corner repeated. */
    public static PackedQuadMesh of(TriangleSource source) {
        Builder builder = builder(source.getCornerCount() / 3);
        for (int triangle = 0; triangle + 2 < source.getCornerCount(); triangle += 3) {
            for (int corner = 0; corner < 4; corner++) {
                int index = triangle + Math.min(corner, 2);
                builder.normal(source.getComponent(index, 5), source.getComponent(index, 6), source.getComponent(index, 7));
                builder.vertex(source.getComponent(index, 0), source.getComponent(index, 1), source.getComponent(index, 2),
                        source.getComponent(index, 3), source.getComponent(index, 4), -1);
            }
        }
        return builder.build();
    }

    /** A copy with every vertex colour multiplied by {@code argb}. */
    public PackedQuadMesh tinted(int argb) {
        float[] copy = data.clone();
        for (int v = 0; v < vertexCount; v++) {
            int i = v * STRIDE + 8;
            copy[i] = Float.intBitsToFloat(multiply(Float.floatToRawIntBits(copy[i]), argb));
        }
        return new PackedQuadMesh(copy, vertexCount);
    }

    private static int multiply(int a, int b) {
        int alpha = (a >>> 24) * (b >>> 24) / 255;
        int red = (a >> 16 & 0xFF) * (b >> 16 & 0xFF) / 255;
        int green = (a >> 8 & 0xFF) * (b >> 8 & 0xFF) / 255;
        int blue = (a & 0xFF) * (b & 0xFF) / 255;
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    @Override
    public int vertexCount() {
        return vertexCount;
    }

    @Override
    public void write(MutableVertexList vertices) {
        for (int v = 0; v < vertexCount; v++) {
            int i = v * STRIDE;
            int color = Float.floatToRawIntBits(data[i + 8]);
            vertices.x(v, data[i]);
            vertices.y(v, data[i + 1]);
            vertices.z(v, data[i + 2]);
            vertices.r(v, (color >> 16 & 0xFF) / 255F);
            vertices.g(v, (color >> 8 & 0xFF) / 255F);
            vertices.b(v, (color & 0xFF) / 255F);
            vertices.a(v, (color >>> 24) / 255F);
            vertices.u(v, data[i + 3]);
            vertices.v(v, data[i + 4]);
            vertices.overlay(v, 0);
            vertices.light(v, 0);
            vertices.normalX(v, data[i + 5]);
            vertices.normalY(v, data[i + 6]);
            vertices.normalZ(v, data[i + 7]);
        }
    }

    @Override
    public IndexSequence indexSequence() {
        return QUADS;
    }

    @Override
    public int indexCount() {
        return vertexCount / 4 * 6;
    }

    @Override
    public Vector4fc boundingSphere() {
        return sphere;
    }

    /** Position of vertex {@code v}, component {@code c} (0..2). */
    public float position(int v, int c) {
        return data[v * STRIDE + c];
    }

    /** The centre of the vertices' box, with the farthest vertex's distance as the radius. */
    private static Vector4fc enclose(float[] data, int count) {
        if (count == 0) return new Vector4f();
        float minX = Float.POSITIVE_INFINITY, minY = minX, minZ = minX;
        float maxX = Float.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
        for (int v = 0; v < count; v++) {
            int i = v * STRIDE;
            minX = Math.min(minX, data[i]);
            minY = Math.min(minY, data[i + 1]);
            minZ = Math.min(minZ, data[i + 2]);
            maxX = Math.max(maxX, data[i]);
            maxY = Math.max(maxY, data[i + 1]);
            maxZ = Math.max(maxZ, data[i + 2]);
        }
        float cx = (minX + maxX) * 0.5F, cy = (minY + maxY) * 0.5F, cz = (minZ + maxZ) * 0.5F;
        float radius = 0F;
        for (int v = 0; v < count; v++) {
            int i = v * STRIDE;
            float dx = data[i] - cx, dy = data[i + 1] - cy, dz = data[i + 2] - cz;
            radius = Math.max(radius, dx * dx + dy * dy + dz * dz);
        }
        return new Vector4f(cx, cy, cz, Math.nextUp((float) Math.sqrt(radius)));
    }

    /** Collects vertices four to a quad; the normal set last applies to the vertices that follow. */
    public static final class Builder {
        private float[] data;
        private int count;
        private float nx, ny = 1F, nz;

        private Builder(int quads) {
            this.data = new float[quads * 4 * STRIDE];
        }

        public Builder normal(float x, float y, float z) {
            this.nx = x;
            this.ny = y;
            this.nz = z;
            return this;
        }

        /** A vertex with texture coordinates and an ARGB colour. */
        public Builder vertex(double x, double y, double z, double u, double v, int color) {
            if ((count + 1) * STRIDE > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, STRIDE * 4));
            int i = count++ * STRIDE;
            data[i] = (float) x;
            data[i + 1] = (float) y;
            data[i + 2] = (float) z;
            data[i + 3] = (float) u;
            data[i + 4] = (float) v;
            data[i + 5] = nx;
            data[i + 6] = ny;
            data[i + 7] = nz;
            data[i + 8] = Float.intBitsToFloat(color);
            return this;
        }

        /** An untextured vertex (texture coordinates 0). */
        public Builder vertex(double x, double y, double z, int color) {
            return vertex(x, y, z, 0D, 0D, color);
        }

        /** The mesh of every whole quad added; a trailing partial quad is dropped. */
        public PackedQuadMesh build() {
            int vertices = count / 4 * 4;
            return new PackedQuadMesh(Arrays.copyOf(data, vertices * STRIDE), vertices);
        }
    }
}
