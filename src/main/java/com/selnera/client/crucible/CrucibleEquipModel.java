package com.selnera.client.crucible;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.Poses;
import dev.golem.core.render.StaticMeshes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * The animated crucible equip model: an OBJ split into named parts, arranged as a node tree whose per-frame local
 * matrices come from a converted animation JSON and are interpolated between frames.
 */
public final class CrucibleEquipModel {
    /** The OBJ holding every named part. */
    public static final Identifier OBJ = Ids.of("hbm", "models/anim/crucible_equip.obj");

    /** The converted animation: node tree, per-node frame tracks, length and frame count. */
    public static final Identifier ANIMATION = Ids.of("hbm", "models/anim/crucible_equip_animation.json");

    /** The loaded OBJ whose parts the nodes draw. */
    final WavefrontObj model;

/**
 * Built only by load; tracks are keyed by node name, and every track is expected to hold
 * frameCount frames, since playhead indices up to frameCount - 1 are used against them unchecked.
 */
private CrucibleEquipModel(WavefrontObj model, List<Node> roots, Map<String, Transform[]> tracks,
                    int length, int frameCount) {
        this.model = model;
        this.roots = roots;
        this.tracks = tracks;
        this.length = length;
        this.frameCount = frameCount;
    }

    /** Length of the animation in elapsed-time units; past it the final frame holds. */
    public final int length;
    /** Number of frames in each track. */
    public final int frameCount;

    /**
     * When non-negative, replaces the elapsed time given to {@link #playhead}; -1 lets the animation follow the
     * elapsed time passed in.
     */
    public static long pinnedElapsed = -1;

    /** The loaded instance, created on first use. */
    private static CrucibleEquipModel instance;

    /** Geometry per part, built once. */
    private final Map<String, Geometry> parts = new HashMap<>();

    /** Cutout surfaces, one per texture. */
    private static final Map<Identifier, Surface> SURFACES = new HashMap<>();

    /** Called for every geometry node reached while walking the rig. */
    @FunctionalInterface
    public interface NodeDraw {
        void draw(String name, PoseStack pose);
    }

    /**
     * Submits one OBJ part with the given texture at the current pose; the part's geometry and the texture's
     * surface are built on first use and cached.
     */
    public void submitPart(SubmitSink sink, PoseStack pose,
                           Identifier texture, String part, int light, int overlay) {
        // Parts are cached per instance, so reset followed by get rebuilds them from the new OBJ.
        Geometry mesh = parts.computeIfAbsent(part, model::part);
        // Surfaces are static and survive reset; one surface per texture id, shared across
        // instances.
        Surface surface = SURFACES.computeIfAbsent(texture, id -> Surface.cutoutCull(id.toString()));
        StaticMeshes.submit(sink, pose, surface, mesh, light, overlay, -1);
    }

    /**
     * Loads lazily; if load throws, instance stays null and the next call tries again.
     */
    public static CrucibleEquipModel get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * The next get reloads the JSON and the OBJ.
     */
    public static void reset() {
        instance = null;
    }

    /** A frame, the next one, the fraction between them, and the normalized progress of the whole animation. */
    public record Playhead(int first, int next, float inter, float diffN) {}

    /** Samples the animation at the given elapsed time, clamped to its length. */
    public Playhead playhead(long elapsed) {
        if (pinnedElapsed >= 0) elapsed = pinnedElapsed; // animation pinning (see the field)
        // Example: length 1000, 31 frames, elapsed 517 gives fIdx = 0.517 * 30 = 15.51, so frames
        // 15 and 16 with inter 0.51 and diffN 0.517; elapsed 2000 clamps to frame 30 with next 30.
        int diff = (int) elapsed;
        // Frame index: elapsed time mapped from [0, length] onto [0, frames - 1].
        float fIdx = Math.max(0, Math.min(frameCount - 1,
                (float) diff / length * (frameCount - 1)));
        float diffN = Math.max(0, Math.min(1, (float) diff / length));
        int first = (int) fIdx;
        // With next equal to first the blend returns that frame's pose whatever inter is.
        int next = first < frameCount - 1 ? first + 1 : first; // past the last frame the final pose holds
        return new Playhead(first, next, (float) (fIdx - Math.floor(fIdx)), diffN);
    }

    private final List<Node> roots;
    private final Map<String, Transform[]> tracks;

    /**
     * Walks the rig at the given playhead on top of the given pose, invoking {@code draw} for every geometry node.
     */
    public void walk(Playhead playhead, PoseStack pose, NodeDraw draw) {
        for (Node root : roots) {
            walk(root, playhead, pose, draw);
        }
    }

    private void walk(Node node, Playhead playhead, PoseStack pose, NodeDraw draw) {
        // Push and pop bracket the subtree so a node's transform reaches its children but never
        // its siblings or the caller's pose.
        pose.pushPose();
        Transform[] track = tracks.get(node.name);
        // Nodes without a track keep the fixed matrix from the node tree at every playhead.
        Matrix4f local = track == null ? node.base : track[playhead.first].interpolate(track[playhead.next], playhead.inter);
        Poses.mulPose(pose, local);
        if (node.geometry) {
            // The draw sees the pose after this node's own transform and before any child's.
            draw.draw(node.name, pose);
        }
        for (Node child : node.children) {
            walk(child, playhead, pose, draw);
        }
        pose.popPose();
    }

    /** The named node's matrix at the given playhead (its local multiplied up through its parents), or null when no
     * node carries the name. */
    public @Nullable Matrix4f nodeMatrix(Playhead playhead, String name) {
        // Starts from identity, so the result is in rig space only; the caller must apply its own
        // pose. The first match in depth-first order wins when names repeat.
        for (Node root : roots) {
            Matrix4f found = nodeMatrix(root, playhead, name, new Matrix4f());
            if (found != null) return found;
        }
        return null;
    }

    private @Nullable Matrix4f nodeMatrix(Node node, Playhead playhead, String name, Matrix4f parentWorld) {
        Transform[] track = tracks.get(node.name);
        Matrix4f local = track == null ? node.base : track[playhead.first].interpolate(track[playhead.next], playhead.inter);
        // Copied so the parent's matrix, shared by every sibling, is not changed by mul.
        Matrix4f world = new Matrix4f(parentWorld).mul(local);
        if (node.name.equals(name)) return world;
        for (Node child : node.children) {
            Matrix4f found = nodeMatrix(child, playhead, name, world);
            if (found != null) return found;
        }
        return null;
    }

    /** Places the OBJ in the hilt frame: uniform scale with the y and z axes swapped. */
    public static final Matrix4f OBJ_IN_HILT = new Matrix4f(
            0.15601f, 0, 0, 0,
            0, 0, -0.15601f, 0,
            0, 0.15601f, 0, 0,
            0, 0, 0, 1);

    /** Reads a JSON node array, recursing into each node's children. */
    private static List<Node> nodes(JsonArray array) {
        List<Node> nodes = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject node = e.getAsJsonObject();
            float[] m = new float[16];
            for (int i = 0; i < 16; i++) {
                m[i] = node.getAsJsonArray("matrix").get(i).getAsFloat();
            }
            // A geometry key set to JSON null counts the same as a missing key.
            boolean geometry = node.has("geometry") && !node.get("geometry").isJsonNull();
            nodes.add(new Node(node.get("name").getAsString(), geometry, new Matrix4f().set(m),
                    nodes(node.getAsJsonArray("children"))));
        }
        return nodes;
    }

    private static CrucibleEquipModel load() {
        // Both IO failures and malformed JSON (missing keys, wrong types) surface as one
        // IllegalStateException.
        try (BufferedReader json = Minecraft.getInstance().getResourceManager()
                .getResourceOrThrow(ANIMATION).openAsReader()) {
            JsonObject animation = JsonParser.parseReader(json).getAsJsonObject();
            List<Node> roots = nodes(animation.getAsJsonArray("nodes"));
            JsonObject transforms = animation.getAsJsonObject("transforms");
            Map<String, Transform[]> tracks = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : transforms.entrySet()) {
                JsonArray values = entry.getValue().getAsJsonArray();
                Transform[] track = new Transform[values.size()];
                for (int i = 0; i < track.length; i++) {
                    track[i] = new Transform(values.get(i).getAsJsonArray());
                }
                tracks.put(entry.getKey(), track);
            }
            return new CrucibleEquipModel(WavefrontObj.load(OBJ), roots, tracks,
                    animation.get("length").getAsInt(), animation.get("frames").getAsInt());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Failed to load the converted crucible_equip.dae", e);
        }
    }

    /**
     * One node of the rig: its name, whether it draws the part of that name, its matrix used when it has no track,
     * and its children.
     */
    private record Node(String name, boolean geometry, Matrix4f base, List<Node> children) {}

    /** One frame of a track, split into translation, scale and a rotation quaternion so frames can be blended with
     * slerp rather than entrywise. */
    private static final class Transform {
        private final Vector3f translation, scale;
        private final Quaternionf rotation;

        private Transform(JsonArray matrix) {
            float[] m = new float[matrix.size()];
            for (int i = 0; i < m.length; i++) {
                m[i] = matrix.get(i).getAsFloat();
            }
            // The JSON rows are row-major: translation sits at 3, 7 and 11, and the first three
            // entries of columns 0, 1 and 2 give the per-axis scale factors.
            float sx = length(m, 0), sy = length(m, 1), sz = length(m, 2);
            // Dividing each column by its length leaves a pure rotation, so the quaternion carries
            // no scale.
            float[] cleaned = m.clone();
            for (int i = 0; i < 11; i += 4) {
                cleaned[i] /= sx;
            }
            for (int i = 1; i < 11; i += 4) {
                cleaned[i] /= sy;
            }
            for (int i = 2; i < 11; i += 4) {
                cleaned[i] /= sz;
            }
            // Matrix4f.set(float[]) reads column-major, so the row-major data arrives transposed;
            // the transpose below undoes that before the rotation is extracted.
            Matrix4f rotationMatrix = new Matrix4f().set(cleaned);
            this.translation = new Vector3f(m[3], m[7], m[11]);
            this.scale = new Vector3f(sx, sy, sz);
            this.rotation = rotationMatrix.transpose().getNormalizedRotation(new Quaternionf());
        }

        private static float length(float[] m, int base) {
            return (float) Math.sqrt(m[base] * m[base] + m[base + 4] * m[base + 4] + m[base + 8] * m[base + 8]);
        }

        /** Blends this frame toward {@code other} by {@code t} and rebuilds the local matrix. */
        Matrix4f interpolate(Transform other, float t) {
            // The lerp calls write into new vectors, leaving this frame's cached values untouched;
            // a is read but never modified.
            Vector3f tr = translation.lerp(other.translation, t, new Vector3f());
            Vector3f sc = scale.lerp(other.scale, t, new Vector3f());
            Quaternionf a = rotation, b = new Quaternionf(other.rotation);
            double dot = a.dot(b);
            // q and -q are the same rotation; flipping b keeps the blend on the shorter of the two
            // arcs.
            if (dot < 0) { // shortest arc
                b.set(-b.x, -b.y, -b.z, -b.w);
                dot = -dot;
            }
            Quaternionf q;
            if (dot > 0.9999999) { // near-parallel: avoid dividing by sin(theta0) close to 0
                // Plain lerp plus normalize is close enough at this angle.
                q = new Quaternionf(a.x + t * b.x, a.y + t * b.y, a.z + t * b.z, a.w + t * b.w).normalize();
            } else {
                double theta0 = Math.acos(dot), theta = theta0 * t;
                // Equals sin(theta0 - theta) / sin(theta0), the slerp weight of a; at t = 0 it is
                // 1 and sb is 0, giving a exactly.
                float sep = (float) (Math.cos(theta) - dot * Math.sin(theta) / Math.sin(theta0));
                float sb = (float) (Math.sin(theta) / Math.sin(theta0));
                q = new Quaternionf(sep * a.x + sb * b.x, sep * a.y + sb * b.y, sep * a.z + sb * b.z, sep * a.w + sb * b.w);
            }
            // Rotation matrix of q with the scale applied, translation in the last column.
            float x = q.x, y = q.y, z = q.z, w = q.w;
            // This constructor takes columns, so each group of four arguments is one column;
            // column j of the rotation is multiplied by scale component j, which applies the scale
            // before the rotation.
            return new Matrix4f(
                    (1 - 2 * y * y - 2 * z * z) * sc.x, (2 * x * y + 2 * z * w) * sc.x, (2 * x * z - 2 * y * w) * sc.x, 0,
                    (2 * x * y - 2 * z * w) * sc.y, (1 - 2 * x * x - 2 * z * z) * sc.y, (2 * y * z + 2 * x * w) * sc.y, 0,
                    (2 * x * z + 2 * y * w) * sc.z, (2 * y * z - 2 * x * w) * sc.z, (1 - 2 * x * x - 2 * y * y) * sc.z, 0,
                    tr.x, tr.y, tr.z, 1);
        }
    }
}
