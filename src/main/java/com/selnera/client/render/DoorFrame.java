package com.selnera.client.render;

import com.selnera.animloader.TriangleSource;
import com.selnera.render.loader.HFRWavefrontObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * The parts of one door pose, in door space, as a {@link DoorMotion} or an armature placed them.
 * Reused between emits: the part list keeps its objects and only the count is rewound.
 */
public final class DoorFrame {

    private final List<Part> parts = new ArrayList<>();
    private int size;
    /** Whether the parts are back-face culled. */
    public boolean cull = true;
    /** Whether the parts blend their translucent textures. */
    public boolean blend;

    /** Begins a part, reusing one from an earlier emit where there is one. */
    public Part push() {
        while (parts.size() <= size) parts.add(new Part());
        Part part = parts.get(size++);
        part.reset();
        return part;
    }

    public void rewind() {
        size = 0;
    }

    public int size() {
        return size;
    }

    public Part get(int index) {
        return parts.get(index);
    }

    /**
     * One drawable: a model group or an armature mesh, its texture and pose. A part may slide
     * along its own axes past clipping planes that stay where its pose put them, so a door leaf
     * can slide into a wall and vanish there.
     */
    public static final class Part {

        /** Door space from the part's space. */
        public final Matrix4f pose = new Matrix4f();
        public @Nullable HFRWavefrontObject model;
        /** The model group, or -1. */
        public int group = -1;
        /** An armature mesh drawn instead of a model group. */
        public @Nullable TriangleSource mesh;
        public @Nullable Identifier texture;
        /** Hidden parts are skipped. */
        public boolean hidden;
        private final Vector3f slide = new Vector3f();
        /** Kept sides {nx, ny, nz, d}: what lies where n·p <= d in the part's space. */
        private final List<float[]> planes = new ArrayList<>();

        void reset() {
            pose.identity();
            model = null;
            group = -1;
            mesh = null;
            texture = null;
            hidden = false;
            slide.zero();
            planes.clear();
        }

        public Part obj(HFRWavefrontObject model, int group) {
            this.model = model;
            this.group = group;
            return this;
        }

        public Part mesh(TriangleSource mesh) {
            this.mesh = mesh;
            return this;
        }

        public Part texture(Identifier texture) {
            this.texture = texture;
            return this;
        }

        /** Moves the geometry, but not the clipping planes. */
        public Part slide(float x, float y, float z) {
            slide.set(x, y, z);
            return this;
        }

        /** Keeps what lies on the side of the plane n·p = d that n points away from. */
        public Part halfspace(float nx, float ny, float nz, float d) {
            planes.add(new float[] {nx, ny, nz, d});
            return this;
        }

        /** Keeps what lies within {@code d} of the plane through the origin square to n. */
        public Part slab(float nx, float ny, float nz, float d) {
            return halfspace(nx, ny, nz, d).halfspace(-nx, -ny, -nz, d);
        }

        /** Door space from the geometry's own space: the pose, then the slide. */
        public Matrix4f drawPose() {
            return new Matrix4f(pose).translate(slide);
        }

        /**
         * The clipping planes in the geometry's own space, as {a, b, c, d} keeping
         * a*x + b*y + c*z + d >= 0; null when the part is not clipped.
         */
        public double @Nullable [][] cpuPlanes() {
            if (planes.isEmpty()) return null;
            double[][] out = new double[planes.size()][];
            for (int i = 0; i < out.length; i++) {
                float[] p = planes.get(i);
                // n·(q + slide) <= d, for q in the geometry's space.
                double offset = p[3] - (p[0] * slide.x + p[1] * slide.y + p[2] * slide.z);
                out[i] = new double[] {-p[0], -p[1], -p[2], offset};
            }
            return out;
        }
    }
}
