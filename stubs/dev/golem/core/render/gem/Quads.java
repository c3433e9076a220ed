// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.Quads, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import java.util.Arrays;

import org.joml.Vector3f;

/** Builds a {@link Geometry} from quads given corner by corner. */
public final class Quads {
    private Quads() {}

    /** The name identifies the mesh in the host's caches; the stand-in keeps none. */
    public static Builder named(String name) {
        return new Builder();
    }

    /**
     * Four corners make a quad; each corner takes the normal last set, or, without one, the
     * quad's own face normal.
     */
    public static final class Builder {
        private float[] vertices = new float[Geometry.STRIDE * 8];
        private int count;
        private float[] normal;

        private Builder() {}

        public Builder normal(float x, float y, float z) {
            this.normal = new float[] {x, y, z};
            return this;
        }

        public Builder vertex(float x, float y, float z, float u, float v) {
            if ((count + 1) * Geometry.STRIDE > vertices.length) vertices = Arrays.copyOf(vertices, vertices.length * 2);
            int i = count++ * Geometry.STRIDE;
            vertices[i] = x;
            vertices[i + 1] = y;
            vertices[i + 2] = z;
            vertices[i + 3] = u;
            vertices[i + 4] = v;
            if (normal != null) System.arraycopy(normal, 0, vertices, i + 5, 3);
            else if (count % 4 == 0) faceNormal(count - 4);
            return this;
        }

        private void faceNormal(int first) {
            int a = first * Geometry.STRIDE, b = a + Geometry.STRIDE, c = b + Geometry.STRIDE;
            Vector3f ab = new Vector3f(vertices[b] - vertices[a], vertices[b + 1] - vertices[a + 1], vertices[b + 2] - vertices[a + 2]);
            Vector3f ac = new Vector3f(vertices[c] - vertices[a], vertices[c + 1] - vertices[a + 1], vertices[c + 2] - vertices[a + 2]);
            Vector3f n = ab.cross(ac);
            if (n.lengthSquared() > 0) n.normalize();
            for (int k = 0; k < 4; k++) {
                int i = (first + k) * Geometry.STRIDE;
                vertices[i + 5] = n.x;
                vertices[i + 6] = n.y;
                vertices[i + 7] = n.z;
            }
        }

        /** Each quad becomes two triangles; corners past the last whole quad are dropped. */
        public Geometry build() {
            int quads = count / 4;
            int[] indices = new int[quads * 6];
            for (int q = 0; q < quads; q++) {
                int v = q * 4;
                System.arraycopy(new int[] {v, v + 1, v + 2, v, v + 2, v + 3}, 0, indices, q * 6, 6);
            }
            return new Geometry(Arrays.copyOf(vertices, quads * 4 * Geometry.STRIDE), indices);
        }
    }
}
