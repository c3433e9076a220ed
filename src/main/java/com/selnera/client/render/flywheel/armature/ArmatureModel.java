/*
 * Turns an ArmatureScene and SampledClip into one instanceable Model per geometry ordinal, plus
 * constants an instance record needs. The constructor folds every static local pose into matrices
 * around the single animated ancestor of each geometry. It also precomputes a key window for every
 * frame and animated node, and the first- and last-frame poses of animated geometry. Callers fetch
 * a GeometryBinding by ordinal, then write into a raw instance address with writePost and
 * writeWindow, or with writeEndpoint, using byte offsets taken from ArmatureType's layout.
 * writeEndpoint overwrites the same poseKeys and postRows bytes the other two fill. All arrays are
 * filled in the constructor and only read afterwards.
 */
package com.selnera.client.render.flywheel.armature;

import com.selnera.animloader.ArmatureScene;
import com.selnera.animloader.SampledClip;
import com.selnera.animloader.TriangleSource;

import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.IndexSequence;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.vertex.MutableVertexList;

import java.util.Arrays;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.lwjgl.system.MemoryUtil;

/// Converts an imported animation hierarchy into a static, instanceable mesh and
/// the precomputed constants needed by `vertex.vert`.
/// JOML matrix storage is column-major, so matrix rows are gathered deliberately.
public final class ArmatureModel {
    /**
     * Per-geometry result of the constructor, with the pose built as before × animated local pose
     * × after. animatedNode is -1 when no node on the path to the root is animated; then before
     * holds the whole static chain and after is identity.
     */
    static final class GeometryBinding {
        final int animatedNode;
        final int visibilityTrack;
        final float[] before;
        final float[] after;
        final float[] endpointData;
        final Model model;
        final float radius;

        private GeometryBinding(int animatedNode, int visibilityTrack, float[] before, float[] after,
                                Model model, final float radius) {
            this.animatedNode = animatedNode;
            this.visibilityTrack = visibilityTrack;
            this.before = before;
            this.after = after;
            // Holds two 16-float poses (0–31) and then two 12-float normal blocks (32–55), first
            // frame before last. It is null for unanimated geometry.
            endpointData = animatedNode >= 0 ? new float[56] : null;
            this.model = model;
            this.radius = radius;
        }
    }

    /**
     * Six vec4 slots per node and frame: lower and upper keys of components 0–2, of the quaternion
     * 3–6 and of components 7–9.
     */
    private static final int COMPONENTS_PER_NODE = 24;
    /**
     * Quaternion dots above this skip the angle and reciprocal-sine terms, which then stay zero in
     * windows.
     */
    private static final float LINEAR_QUATERNION_THRESHOLD = 0.9999999f;
    /**
     * Byte offsets inside one instance record, looked up by field name in ArmatureType's layout.
     */
    private static final int POST_OFFSET = ArmatureType.TYPE.offset("postRows");
    private static final int KEYS_OFFSET = ArmatureType.TYPE.offset("poseKeys");
    private static final int CURVE_OFFSET = ArmatureType.TYPE.offset("orientationCurve");

    private final ArmatureScene scene;
    private final SampledClip clip;
    private final float[] windows;
    private final GeometryBinding[] bindings;

    public ArmatureModel(ArmatureScene scene, SampledClip clip, Material material) {
        this(scene, clip, materials(scene.getGeometryCount(), material));
    }

    /// @param materials one material per geometry ordinal.
    public ArmatureModel(ArmatureScene scene, SampledClip clip, Material[] materials) {
        if (materials.length != scene.getGeometryCount()) {
            throw new IllegalArgumentException("Armature material count");
        }
        this.scene = scene;
        this.clip = clip;
        // Indexed as frame × nodes × 24; e.g. 10 frames and 3 nodes give 720 floats, and slots of
        // unanimated nodes stay zero.
        windows = new float[clip.getFrameCount() * scene.getNodeCount() * COMPONENTS_PER_NODE];
        bindings = new GeometryBinding[materials.length];

        final boolean[] animated = new boolean[scene.getNodeCount()];
        final float[] prefixes = new float[scene.getNodeCount() * 16];
        final Matrix4f prefix = new Matrix4f();
        final Matrix4f local = new Matrix4f();
        // Builds, per node, the product of static local poses from just below its nearest animated
        // ancestor (or the root) down to the node, never including an animated node's own pose.
        // Reading prefixes and animated at the parent needs each parent to have a lower index than
        // its children. Example: with R static → A animated → C static → G, prefix[A] = L_R and
        // prefix[G] = L_C·L_G.
        for (int node = 0; node < scene.getNodeCount(); node++) {
            final int parent = scene.getParent(node);
            animated[node] = scene.hasLocal(node) && scene.getTrack(node) >= 0;
            // An animated parent cuts the chain: its children restart from identity because the
            // animated pose is applied between before and after.
            if (parent >= 0 && !animated[parent]) {
                prefix.set(prefixes, parent * 16);
            } else {
                prefix.identity();
            }
            if (!animated[node] && scene.hasLocal(node)) {
                scene.getLocalPose(node, local);
                prefix.mul(local);
            }
            prefix.get(prefixes, node * 16);
        }

        prepareWindows(animated);

        for (int ordinal = 0; ordinal < materials.length; ordinal++) {
            final int node = scene.getGeometryNode(ordinal);
            int animatedNode = -1;
            // Walks from the geometry node up to the root, the node itself included; a second
            // animated node on that path is rejected.
            for (int current = node; current >= 0; current = scene.getParent(current)) {
                if (animated[current]) {
                    if (animatedNode >= 0) {
                        // Only one animated ancestor per geometry is supported.
                        throw new IllegalArgumentException("Unsupported animated hierarchy in hbm:models/doors/seal.dae");
                    }
                    animatedNode = current;
                }
            }

            final float[] before = new float[16];
            final float[] after = new float[16];
            // With the chain R → A → C → G, geometry G gets before = L_R and after = L_C·L_G, so
            // its pose is L_R · pose(A) · L_C · L_G.
            if (animatedNode < 0) {
                System.arraycopy(prefixes, node * 16, before, 0, 16);
                new Matrix4f().get(after);
            } else {
                System.arraycopy(prefixes, animatedNode * 16, before, 0, 16);
                // Geometry sitting on the animated node itself has no static nodes below it, so
                // after is identity.
                if (node == animatedNode) {
                    new Matrix4f().get(after);
                } else {
                    System.arraycopy(prefixes, node * 16, after, 0, 16);
                }
            }

            final SourceMesh mesh = new SourceMesh(scene.getGeometryAt(ordinal));
            final Model.ConfiguredMesh configured = new Model.ConfiguredMesh(materials[ordinal], mesh);
            final SceneModel geometryModel = new SceneModel(List.of(configured), mesh.boundingSphere());
            // Visibility uses the geometry node's own track, which may be -1, and the radius is
            // that node's envelope.
            bindings[ordinal] = new GeometryBinding(animatedNode, scene.getTrack(node),
                    before, after, geometryModel, scene.getNodeEnvelope(node));
            if (animatedNode >= 0) {
                prepareEndpoints(bindings[ordinal]);
            }
        }
    }

    public ArmatureScene getScene() {
        return scene;
    }

    public SampledClip getClip() {
        return clip;
    }

    ArmatureType animatedType() {
        return ArmatureType.TYPE;
    }

    GeometryBinding binding(int ordinal) {
        return bindings[ordinal];
    }

    /**
     * Writes the first three rows of after, one per 16-byte postRows slot; JOML arrays are
     * column-major, so row r, column c comes from index c*4+r.
     */
    void writePost(long destination, GeometryBinding binding) {
        final long output = destination + POST_OFFSET;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 4; column++) {
                MemoryUtil.memPutFloat(output + (row * 16L) + (column * 4L), binding.after[(column * 4) + row]);
            }
        }
    }

    /**
     * A binding without a visibility track (-1) is never hidden; otherwise visibility is read at
     * frame lower only.
     */
    boolean hidden(GeometryBinding binding, int lower) {
        return binding.visibilityTrack >= 0 && clip.isHidden(binding.visibilityTrack, lower);
    }

    /// Writes the precomputed key window starting at frame `lower` into the
    /// instance's pose keys and orientation curve.
    void writeWindow(long destination, int lower, GeometryBinding binding) {
        final int nodes = scene.getNodeCount();
        final int sampled = binding.animatedNode;
        // Start of frame lower's window plus the animated node's slot; the six sub-blocks lie
        // nodes*4 floats apart, matching prepareWindows.
        final int start = (lower * nodes * COMPONENTS_PER_NODE) + (sampled * 4);
        final int t0 = start;
        final int q0 = start + (nodes * 4);
        final int s0 = start + (nodes * 8);
        final int t1 = start + (nodes * 12);
        final int q1 = start + (nodes * 16);
        final int s1 = start + (nodes * 20);
        // Packs the 3-float keys tightly into the first three poseKeys vec4s (t0.xyz+t1.x,
        // t1.yz+s0.xy, s0.z+s1.xyz); the last two hold both quaternions.
        long output = destination + KEYS_OFFSET;
        putVector(output, windows[t0], windows[t0 + 1],
                windows[t0 + 2], windows[t1]);
        putVector(output + 16L, windows[t1 + 1], windows[t1 + 2],
                windows[s0], windows[s0 + 1]);
        putVector(output + 32L, windows[s0 + 2], windows[s1],
                windows[s1 + 1], windows[s1 + 2]);
        putVector(output + 48L, windows[q0], windows[q0 + 1],
                windows[q0 + 2], windows[q0 + 3]);
        putVector(output + 64L, windows[q1], windows[q1 + 1],
                windows[q1 + 2], windows[q1 + 3]);
        // orientationCurve receives the clamped quaternion dot, the angle and 1/sin(angle), the
        // last two zero when the keys are nearly parallel.
        output = destination + CURVE_OFFSET;
        putVector(output, windows[s0 + 3], windows[s1 + 3],
                windows[t1 + 3], 0);
    }

    /// Writes the precomputed model pose and normal rows of the first or last frame.
    void writeEndpoint(long destination, boolean open, GeometryBinding binding) {
        // open picks the last-frame data (endpoint 1), otherwise frame 0's.
        final int endpoint = open ? 1 : 0;
        // The 16 pose floats go out column-major, as Matrix4f.get stored them, filling four of the
        // five poseKeys vec4s.
        final int poseStart = endpoint * 16;
        for (int component = 0; component < 16; component++) {
            MemoryUtil.memPutFloat(destination + KEYS_OFFSET + (component * 4L),
                    binding.endpointData[poseStart + component]);
        }
        // Endpoint 1's normal rows start at 44, after both 16-float poses and endpoint 0's 12
        // floats.
        final int normalStart = 32 + endpoint * 12;
        for (int component = 0; component < 12; component++) {
            MemoryUtil.memPutFloat(destination + POST_OFFSET + (component * 4L),
                    binding.endpointData[normalStart + component]);
        }
    }

    private void prepareEndpoints(GeometryBinding binding) {
        final Matrix4f before = new Matrix4f().set(binding.before);
        final Matrix4f after = new Matrix4f().set(binding.after);
        final Matrix4f localPose = new Matrix4f();
        final Matrix4f modelPose = new Matrix4f();
        final Matrix3f normal = new Matrix3f();
        for (int endpoint = 0; endpoint < 2; endpoint++) {
            // Endpoint 0 is frame 0 and endpoint 1 the last frame; a one-frame clip stores the
            // same data twice.
            final int frame = endpoint == 0 ? 0 : clip.getFrameCount() - 1;
            final int track = scene.getTrack(binding.animatedNode);
            // Samples with the same frame passed as both key frames.
            clip.sample(track, frame, frame, 0, localPose);
            modelPose.set(before).mul(localPose).mul(after);
            modelPose.get(binding.endpointData, endpoint * 16);
            // Inverse transpose of the pose's upper 3x3. Its rows are stored as three 4-float
            // groups whose fourth floats stay zero from allocation.
            normal.set(modelPose).invert().transpose();
            final int start = 32 + endpoint * 12;
            binding.endpointData[start] = normal.m00();
            binding.endpointData[start + 1] = normal.m10();
            binding.endpointData[start + 2] = normal.m20();
            binding.endpointData[start + 4] = normal.m01();
            binding.endpointData[start + 5] = normal.m11();
            binding.endpointData[start + 6] = normal.m21();
            binding.endpointData[start + 8] = normal.m02();
            binding.endpointData[start + 9] = normal.m12();
            binding.endpointData[start + 10] = normal.m22();
        }
    }

    /**
     * For every frame lower, fills each animated node's slots from lower and the next frame; upper
     * is clamped, so the last frame pairs with itself.
     */
    private void prepareWindows(boolean[] animated) {
        final int nodes = scene.getNodeCount();
        for (int lower = 0; lower < clip.getFrameCount(); lower++) {
            final int upper = Math.min(lower + 1, clip.getFrameCount() - 1);
            final int window = lower * nodes * COMPONENTS_PER_NODE;
            for (int node = 0; node < nodes; node++) {
                if (!animated[node]) {
                    continue;
                }
                final int track = scene.getTrack(node);
                final int t0 = window + node * 4;
                final int q0 = t0 + nodes * 4;
                final int s0 = q0 + nodes * 4;
                final int t1 = s0 + nodes * 4;
                final int q1 = t1 + nodes * 4;
                final int s1 = q1 + nodes * 4;
                for (int component = 0; component < 3; component++) {
                    windows[t0 + component] = clip.getComponent(track, lower, component);
                    windows[t1 + component] = clip.getComponent(track, upper, component);
                    // Components 7–9 go to the s slots; components 3–6 are handled below.
                    windows[s0 + component] = clip.getComponent(track, lower, component + 7);
                    windows[s1 + component] = clip.getComponent(track, upper, component + 7);
                }
                float dot = 0;
                for (int component = 0; component < 4; component++) {
                    final float from = clip.getComponent(track, lower, component + 3);
                    final float to = clip.getComponent(track, upper, component + 3);
                    windows[q0 + component] = from;
                    windows[q1 + component] = to;
                    dot += from * to;
                }
                // A negative dot means the upper quaternion lies in the opposite hemisphere;
                // negating it keeps the shorter path. Example: dot -0.5 becomes 0.5 with q1
                // negated.
                if (dot < 0) {
                    dot = -dot;
                    for (int component = 0; component < 4; component++) {
                        windows[q1 + component] = -windows[q1 + component];
                    }
                }
                // Clamped so rounding above 1 cannot make Math.acos return NaN.
                dot = Math.min(dot, 1);
                windows[s0 + 3] = dot;
                // Example: dot 0.5 gives angle ≈ 1.0472 and 1/sin ≈ 1.1547; dots above the
                // threshold, including 1, leave both at zero.
                if (dot <= LINEAR_QUATERNION_THRESHOLD) {
                    final float angle = (float) Math.acos(dot);
                    windows[s1 + 3] = angle;
                    windows[t1 + 3] = (float) (1 / Math.sin(angle));
                }
            }
        }
    }

    /**
     * Stores one vec4 as four consecutive native floats.
     */
    private static void putVector(long destination, float x, float y, float z, float w) {
        MemoryUtil.memPutFloat(destination, x);
        MemoryUtil.memPutFloat(destination + 4L, y);
        MemoryUtil.memPutFloat(destination + 8L, z);
        MemoryUtil.memPutFloat(destination + 12L, w);
    }

    private static Material[] materials(int count, Material material) {
        final Material[] result = new Material[count];
        Arrays.fill(result, material);
        return result;
    }

    /// Adapts a [TriangleSource] to Flywheel's mesh API. Each triangle is written
    /// as a degenerate quad whose fourth corner repeats the third.
    private static final class SourceMesh implements Mesh {
        private final TriangleSource source;
        private final Vector4fc sphere;
        /**
         * A method reference built once, so indexSequence returns the same object on each call.
         */
        private final IndexSequence indices = this::writeIndices;

        private SourceMesh(TriangleSource source) {
            this.source = source;
            // Sphere centred on the mesh origin, with the source's radius.
            sphere = new Vector4f(0, 0, 0, source.getRadius());
        }

        @Override
        public int vertexCount() {
            // Four vertices per triangle; e.g. 9 corners give 3 triangles and 12 vertices.
            return source.getCornerCount() / 3 * 4;
        }

        @Override
        public void write(MutableVertexList vertices) {
            int destination = 0;
            for (int triangle = 0; triangle < source.getCornerCount(); triangle += 3) {
                for (int corner = 0; corner < 4; corner++) {
                    // Corners map to source corners 0,1,2,2. Source components 0–2 feed position,
                    // 3–4 texture coordinates and 5–7 the normal; colour is white, overlay and
                    // light zero.
                    final int index = triangle + Math.min(corner, 2);
                    vertices.x(destination, source.getComponent(index, 0));
                    vertices.y(destination, source.getComponent(index, 1));
                    vertices.z(destination, source.getComponent(index, 2));
                    vertices.r(destination, 1);
                    vertices.g(destination, 1);
                    vertices.b(destination, 1);
                    vertices.a(destination, 1);
                    vertices.u(destination, source.getComponent(index, 3));
                    vertices.v(destination, source.getComponent(index, 4));
                    vertices.overlay(destination, 0);
                    vertices.light(destination, 0);
                    vertices.normalX(destination, source.getComponent(index, 5));
                    vertices.normalY(destination, source.getComponent(index, 6));
                    vertices.normalZ(destination, source.getComponent(index, 7));
                    destination++;
                }
            }
        }

        @Override
        public IndexSequence indexSequence() {
            return indices;
        }

        @Override
        public int indexCount() {
            // Six indices per quad; 9 corners give 18.
            return source.getCornerCount() / 3 * 6;
        }

        @Override
        public Vector4fc boundingSphere() {
            return sphere;
        }

        private void writeIndices(long address, int count) {
            for (int index = 0; index < count; index++) {
                // Each group of six indices emits 0,1,2 and 2,3,0 of its quad; corner 3 copies
                // corner 2, so the second triangle has zero area. Example: index 7 has quad base 4
                // and position 1, so it writes 5.
                final int quad = index / 6 * 4;
                final int within = index % 6;
                final int corner = switch (within) {
                    case 0, 5 -> 0;
                    case 1 -> 1;
                    case 2, 3 -> 2;
                    default -> 3;
                };
                MemoryUtil.memPutInt(address + (index * 4L), quad + corner);
            }
        }
    }

    /**
     * The record's accessors meshes() and boundingSphere() implement Model directly.
     */
    private record SceneModel(List<Model.ConfiguredMesh> meshes, Vector4fc boundingSphere) implements Model {
    }
}
