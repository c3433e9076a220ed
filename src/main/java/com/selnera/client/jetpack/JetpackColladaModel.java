/*
 * Loads a jetpack mesh from a Wavefront OBJ file and a JSON node tree with per-node keyframe
 * matrices, then builds a Gem part hierarchy shaped like that tree. Nodes with geometry become
 * mesh parts and record their bounds. Other nodes become joints. Animated nodes blend two
 * keyframes and static nodes return their base matrix. seek turns elapsed milliseconds into the
 * single shared GliderPose, which the pose lambdas read while Gem replays the model. Both submit
 * and openBounds overwrite that pose. openBounds walks the parts at the final frame to find an
 * axis-aligned box around the open model.
 */
package com.selnera.client.jetpack;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class JetpackColladaModel {

    public static final Identifier OBJ =
        Ids.of("hbm", "models/anim/jetpack.obj");

    public static final Identifier ANIMATION =
        Ids.of("hbm", "models/anim/jetpack_animation.json");

    public static final Identifier TEXTURE =
        Ids.of("hbm", "textures/armor/jetpack_anim.png");

    private static final Surface SURFACE =
        Surface.cutoutCull(TEXTURE.toString());

    private final WavefrontObj model;
    /**
     * Maps a node name to its keyframes, one Transform per frame; a node missing from this map
     * keeps its base matrix.
     */
    private final Map<String, Transform[]> animated;
    /**
     * length is the animation's duration in milliseconds, and seek maps the range 0..length onto
     * frame indexes 0..frameCount-1.
     */
    private final int length;
    private final int frameCount;
    private final Gem.Model<GliderPose> gem;
    /**
     * Keyed by part identity, and only mesh parts get an entry, so corners skips joints; each
     * value holds two corner points whose x, y and z are picked per axis.
     */
    private final Map<Gem.Part<GliderPose>, float[][]> boxes = new IdentityHashMap<>();
    /**
     * Mutable pose reused by every seek, so a pose returned earlier changes on the next submit or
     * openBounds call.
     */
    private final GliderPose pose = new GliderPose();

    private JetpackColladaModel(WavefrontObj model, List<Node> roots,
                                Map<String, Transform[]> animated,
                                int length, int frameCount,
                                boolean resident) {
        this.model = model;
        this.animated = animated;
        this.length = length;
        this.frameCount = frameCount;
        Gem.Model<GliderPose> declaration = Gem.model();
        for (Node root : roots) declare(root, null, declaration);
        if (resident) declaration.resident();
        gem = declaration.seal();
    }

    private void declare(Node node, Gem.Part<GliderPose> parent, Gem.Model<GliderPose> declaration) {
        Gem.Part<GliderPose> part;
        // A node without geometry becomes a joint, which only carries a transform for the parts
        // below it.
        if (node.geometry == null) part = parent == null ? declaration.joint() : parent.joint();
        else {
            part = parent == null ? declaration.part(model.part(node.name), SURFACE)
                : parent.child(model.part(node.name), SURFACE);
            // Records bounds of this node's own geometry, which corners later transforms into
            // model space.
            boxes.put(part, model.boundsIncluding(Set.of(node.name)));
        }
        Transform[] track = animated.get(node.name);
        if (track == null) part.pose(given -> node.base);
        else {
            // One Blend per animated part; its scratch objects are reused on every evaluation, so
            // the matrix returned is overwritten the next time this part is posed.
            Blend blend = new Blend();
            part.pose(given -> {
                GliderPose state = given;
                // first and next come from seek and can reach frameCount-1, so each track needs at
                // least frameCount entries.
                return track[state.first].interpolate(track[state.next], state.interpolation, blend);
            });
        }
        // Recursion passes this part as the parent, so children attach under it and inherit its
        // transform.
        for (Node child : node.children) declare(child, part, declaration);
    }

    private GliderPose seek(long elapsedMillis, boolean reverse) {
        // Clamps elapsed time into 0..length; with a length of 1000, an input of 1500 becomes 1000
        // and an input of -20 becomes 0.
        int elapsed = (int) Math.max(0, Math.min(length, elapsedMillis));
        // Maps time onto a fractional frame. With length 1000 and frameCount 21, elapsed 250 gives
        // 250/1000*20 = 5.0, and the reverse direction gives 750/1000*20 = 15.0.
        float framePosition = (float) (reverse ? length - elapsed : elapsed) / length * (frameCount - 1);
        pose.first = Math.max(0, Math.min(frameCount - 1, (int) framePosition));
        // next stays on the last frame when first is already the last, so the end of the animation
        // blends a frame with itself; 5.4 gives first 5, next 6 and interpolation 0.4.
        pose.next = Math.min(frameCount - 1, pose.first + 1);
        pose.interpolation = framePosition - pose.first;
        return pose;
    }

    public static JetpackColladaModel load() {
        return load(false);
    }

    public static JetpackColladaModel load(boolean resident) {
        try (var reader = Minecraft.getInstance()
            .getResourceManager()
            .getResourceOrThrow(ANIMATION)
            .openAsReader()) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // Nodes are parsed recursively through each node's children array.
            List<Node> roots = nodes(root.getAsJsonArray("nodes"));
            Map<String, Transform[]> animated = new HashMap<>();
            JsonObject tracks = root.getAsJsonObject("transforms");
            // Without a transforms object, no node is animated and every part keeps its base
            // matrix.
            if (tracks != null) {
                for (var entry : tracks.entrySet()) {
                    JsonArray frames = entry.getValue().getAsJsonArray();
                    Transform[] values = new Transform[frames.size()];
                    for (int i = 0; i < values.length; i++) values[i] = new Transform(frames.get(i).getAsJsonArray());
                    animated.put(entry.getKey(), values);
                }
            }
            // length and frames are required; a missing key fails as a runtime exception and is
            // reported by the catch below.
            int length = root.get("length").getAsInt();
            int frameCount = root.get("frames").getAsInt();
            return new JetpackColladaModel(WavefrontObj.load(OBJ), roots, animated,
                length, frameCount, resident);
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException("Failed to load generated jetpack Collada conversion", exception);
        }
    }

    public void submit(PoseStack poseStack, SubmitSink sink, int light,
                       long elapsedMillis, boolean reverse) {
        // seek must run before replay so the pose lambdas read this call's frame indexes.
        Gem.replay(gem, seek(elapsedMillis, reverse), poseStack, sink, light);
    }

    public Vector3f[] openBounds() {
        // Elapsed equal to length gives the last frame, which is the fully open pose.
        GliderPose open = seek(length, false);
        // Starting at +infinity and -infinity lets the first corner set both ends; with no mesh
        // parts, both stay infinite.
        Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
        Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
        for (Gem.Part<GliderPose> root : gem.roots()) corners(root, new Matrix4f(), open, min, max);
        return new Vector3f[] { min, max };
    }

    private void corners(Gem.Part<GliderPose> part, Matrix4f parent,
                         GliderPose state, Vector3f min, Vector3f max) {
        // Copies the parent matrix so this part's transform does not leak into its siblings.
        Matrix4f here = new Matrix4f(parent);
        part.applyTo(here, state);
        float[][] bounds = boxes.get(part);
        // Each of the 8 box corners takes one bit per axis: bit 0 picks x, bit 1 picks y and bit 2
        // picks z from bounds[0] or bounds[1]. For example, i = 5 (binary 101) takes x and z from
        // bounds[1] and y from bounds[0].
        if (bounds != null) for (int i = 0; i < 8; i++) {
            Vector3f point = new Vector3f(bounds[i & 1][0], bounds[i >> 1 & 1][1],
                bounds[i >> 2 & 1][2]).mulPosition(here);
            min.min(point);
            max.max(point);
        }
        for (Gem.Part<GliderPose> child : part.children()) corners(child, here, state, min, max);
    }

    private static List<Node> nodes(JsonArray values) {
        List<Node> result = new ArrayList<>();
        for (JsonElement value : values) result.add(node(value.getAsJsonObject()));
        return result;
    }

    private static Node node(JsonObject json) {
        // Every node needs a children array, even an empty one, because nodes iterates it
        // directly.
        List<Node> children = nodes(json.getAsJsonArray("children"));
        // A missing or JSON-null geometry field makes this node a joint.
        String geometry = json.has("geometry") && !json.get("geometry").isJsonNull()
            ? json.get("geometry").getAsString() : null;
        float[] matrix = new float[16];
        // Matrix4f.set(float[]) reads the 16 values in column-major order.
        for (int i = 0; i < matrix.length; i++) matrix[i] = json.getAsJsonArray("matrix").get(i).getAsFloat();
        return new Node(json.get("name").getAsString(), geometry, new Matrix4f().set(matrix), children);
    }

    /**
     * One parsed JSON node: its name also keys the OBJ part and the animation track, and base is
     * its rest matrix.
     */
    private static final class Node {
        private final String name;
        private final String geometry;
        private final Matrix4f base;
        private final List<Node> children;

        private Node(String name, String geometry, Matrix4f base, List<Node> children) {
            this.name = name;
            this.geometry = geometry;
            this.base = base;
            this.children = children;
        }
    }

    /**
     * Frame pair and blend fraction written by seek and read by each animated part's pose lambda.
     */
    public static final class GliderPose {
        int first;
        int next;
        float interpolation;
    }

    /**
     * A keyframe split into translation, scale and rotation so each can be blended separately.
     */
    private static final class Transform {
        private final Vector3f translation;
        private final Vector3f scale;
        private final Quaternionf rotation;

        private Transform(JsonArray values) {
            float[] raw = new float[values.size()];
            // raw is read as a row-major 4x4: translation sits at indexes 3, 7 and 11, and column
            // c of the upper 3x3 is at c, c+4 and c+8.
            for (int i = 0; i < raw.length; i++) raw[i] = values.get(i).getAsFloat();
            // Column lengths of the upper 3x3 give per-axis scale; a zero column would divide by
            // zero below.
            float scaleX = length(raw, 0), scaleY = length(raw, 1), scaleZ = length(raw, 2);
            float[] normalized = raw.clone();
            // Divides column entries in rows 0 to 2 by that column's length; for example, raw[0]=2
            // with raw[4]=raw[8]=0 gives scaleX 2 and normalized[0]=1.
            for (int i = 0; i < 11; i += 4) normalized[i] /= scaleX;
            for (int i = 1; i < 11; i += 4) normalized[i] /= scaleY;
            for (int i = 2; i < 11; i += 4) normalized[i] /= scaleZ;
            Matrix4f matrix = new Matrix4f().set(normalized);
            translation = new Vector3f(raw[3], raw[7], raw[11]);
            scale = new Vector3f(scaleX, scaleY, scaleZ);
            // set read the row-major data as column-major, so transposing restores the real matrix
            // before its rotation is extracted.
            rotation = matrix.transpose().getNormalizedRotation(new Quaternionf());
        }

        private static float length(float[] values, int offset) {
            return (float) Math.sqrt(
                values[offset] * values[offset] + values[offset + 4] * values[offset + 4]
                    + values[offset + 8] * values[offset + 8]);
        }

        private Matrix4f interpolate(Transform other, float amount, Blend into) {
            translation.lerp(other.translation, amount, into.translation);
            scale.lerp(other.scale, amount, into.scale);
            Quaternionf target = into.target.set(other.rotation);
            double dot = rotation.dot(target);
            // q and -q are the same rotation; flipping the target when the dot product is negative
            // makes the blend take the shorter arc.
            if (dot < 0.0) {
                target.set(-target.x, -target.y, -target.z, -target.w);
                dot = -dot;
            }
            Quaternionf quat = into.rotation;
            // For nearly equal rotations sin(theta0) is close to zero, so a normalized linear
            // blend replaces slerp.
            if (dot > 0.9999999) quat.set(
                rotation.x + amount * (target.x - rotation.x),
                rotation.y + amount * (target.y - rotation.y),
                rotation.z + amount * (target.z - rotation.z),
                rotation.w + amount * (target.w - rotation.w)).normalize();
            else {
                double theta0 = Math.acos(dot);
                double theta = theta0 * amount;
                // Slerp weights. For dot 0 (theta0 of pi/2) and amount 0.5, theta is pi/4, giving
                // a = cos(pi/4) = 0.707 and b = sin(pi/4)/1 = 0.707.
                float a = (float) (Math.cos(theta) - dot * Math.sin(theta) / Math.sin(theta0));
                float b = (float) (Math.sin(theta) / Math.sin(theta0));
                quat.set(a * rotation.x + b * target.x, a * rotation.y + b * target.y,
                    a * rotation.z + b * target.z, a * rotation.w + b * target.w);
            }
            return matrix(into.matrix, quat, into.scale, into.translation);
        }

        private static Matrix4f matrix(Matrix4f out, Quaternionf rotation, Vector3f scale,
                                       Vector3f translation) {
            float x = rotation.x, y = rotation.y, z = rotation.z, w = rotation.w;
            float sx = scale.x, sy = scale.y, sz = scale.z;
            // The 16 values fill columns in order: the first three columns are the rotation's
            // columns scaled by sx, sy and sz, and the last column holds the translation.
            return out.set(
                (1 - 2 * y * y - 2 * z * z) * sx, (2 * x * y + 2 * z * w) * sx,
                (2 * x * z - 2 * y * w) * sx, 0, (2 * x * y - 2 * z * w) * sy,
                (1 - 2 * x * x - 2 * z * z) * sy, (2 * y * z + 2 * x * w) * sy, 0,
                (2 * x * z + 2 * y * w) * sz, (2 * y * z - 2 * x * w) * sz,
                (1 - 2 * x * x - 2 * y * y) * sz, 0,
                translation.x, translation.y, translation.z, 1);
        }
    }

    /**
     * Per-part scratch storage for interpolate, so posing allocates no new objects.
     */
    private static final class Blend {
        private final Vector3f translation = new Vector3f();
        private final Vector3f scale = new Vector3f();
        private final Quaternionf rotation = new Quaternionf();
        private final Quaternionf target = new Quaternionf();
        private final Matrix4f matrix = new Matrix4f();
    }
}
