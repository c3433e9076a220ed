/*
 * Clips a model part's triangles against a set of planes on the CPU and writes the surviving
 * pieces to a vertex consumer. The constructor only looks up the part's geometry; the first draw
 * copies out its vertex and index arrays and keeps them. For each triangle, draw copies the three
 * corners into scratch rows, runs clip once per plane while swapping input and output rows, then
 * fans whatever convex polygon remains back into triangles for emit.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Geometry;

/**
 * Draws one part of a Wavefront model, clipped against {@code planes}. Each plane is
 * {@code {a,b,c,d}}; a mesh-space point {@code p} survives when
 * {@code a*(p.x+offsetX) + b*(p.y+offsetY) + c*(p.z+offsetZ) + d >= 0}.
 */
public final class ClippedObjPart {

    /**
     * Floats per vertex: clip tests slots 0–2 as the position, and emit passes 3–4 and 5–7 as the
     * remaining attributes; all eight are interpolated at a crossing.
     */
    private static final int STRIDE = 8;
    private final Geometry geometry;
    private float[] vertices;
    private int[] indices;

    public ClippedObjPart(WavefrontObj model, String part) {
        this.geometry = model.part(part);
    }

    public void draw(PoseStack.Pose pose, VertexConsumer buffer, int light, int overlay,
                     double[][] planes, double offsetX, double offsetY, double offsetZ) {
        // Filled on the first draw only, so every later call reuses the same arrays.
        if (vertices == null) {
            vertices = geometry.vertices();
            indices = geometry.indices();
        }
        // Nine rows per buffer: one plane adds at most one corner to a convex polygon, so a
        // triangle fits for up to six planes; both buffers are reused for every triangle in this
        // call.
        float[][] work = new float[9][STRIDE];
        float[][] spare = new float[9][STRIDE];
        // Stops at the last full triple, so one or two leftover indices are ignored.
        for (int t = 0; t + 2 < indices.length; t += 3) {
            int n = 3;
            for (int i = 0; i < 3; i++) {
                System.arraycopy(vertices, indices[t + i] * STRIDE, work[i], 0, STRIDE);
            }
            for (double[] plane : planes) {
                // Folds the offset into the constant term, since a*(x+ox)+b*(y+oy)+c*(z+oz)+d
                // equals a*x+b*y+c*z+(d+a*ox+b*oy+c*oz), letting clip test raw mesh coordinates.
                double d = plane[3] + plane[0] * offsetX + plane[1] * offsetY + plane[2] * offsetZ;
                n = clip(work, n, spare, (float) plane[0], (float) plane[1], (float) plane[2], (float) d);
                // The output becomes the next plane's input, so after the loop work holds the
                // latest result.
                float[][] swap = work; work = spare; spare = swap;
                if (n == 0) {
                    break;
                }
            }
            if (n < 3) {
                continue;
            }
            // Fan from corner 0: a pentagon (n=5) gives triangles 0-1-2, 0-2-3 and 0-3-4, each
            // sent as four vertices with its last corner repeated.
            for (int i = 1; i + 1 < n; i++) {
                emit(buffer, pose, work[0], light, overlay);
                emit(buffer, pose, work[i], light, overlay);
                emit(buffer, pose, work[i + 1], light, overlay);
                emit(buffer, pose, work[i + 1], light, overlay);
            }
        }
    }

    /** Sutherland-Hodgman clip of one convex polygon against one plane, interpolating all attributes. */
    private static int clip(float[][] in, int n, float[][] out, float a, float b, float c, float d) {
        int m = 0;
        for (int i = 0; i < n; i++) {
            float[] current = in[i];
            float[] next = in[(i + 1) % n];
            float dc = a * current[0] + b * current[1] + c * current[2] + d;
            float dn = a * next[0] + b * next[1] + c * next[2] + d;
            if (dc >= 0) {
                System.arraycopy(current, 0, out[m++], 0, STRIDE);
            }
            if ((dc >= 0) != (dn >= 0)) {
                // Fraction of the way to next where the plane distance reaches zero: dc=2, dn=-1
                // gives t=2/3, and 2+(-1-2)*2/3=0; the sign test above guarantees dc-dn is not
                // zero.
                float t = dc / (dc - dn);
                float[] crossing = out[m++];
                for (int k = 0; k < STRIDE; k++) {
                    crossing[k] = current[k] + (next[k] - current[k]) * t;
                }
            }
        }
        return m;
    }

    private static void emit(VertexConsumer buffer, PoseStack.Pose pose, float[] v, int light, int overlay) {
        Vertexes.vertex(buffer, pose, v[0], v[1], v[2], 0xFFFFFFFF, v[3], v[4],
                overlay, light, v[5], v[6], v[7]);
    }
}
