/*
 * Loads a door from a JSON animation resource that holds a node tree and, per node name, a list of
 * 4x4 keyframe matrices. It builds a Gem model from the tree: named OBJ groups become drawn parts,
 * and other nodes become joints. Each part is posed by its fixed base matrix or by keyframes
 * blended from the shared Pose cursor. seek turns elapsed milliseconds into that cursor, and
 * submit and openBounds both call it first. Every call overwrites the one Pose, and each animated
 * part writes into its own reused Blend buffers.
 */
package com.selnera.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.io.BufferedReader;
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
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Door model whose parts are posed by a converted Collada animation track. */
public final class DoorColladaModel {

  /** Reusable replay cursor: the two keyframes to blend and the blend amount. */
  public static final class Pose {

    /**
     * Keyframe indices into each track. next is first + 1, clamped to the last frame.
     */
    int first;
    int next;
    /**
     * Fraction from first toward next, between 0 and 1.
     */
    float interpolation;

  }

  private static final class Transform {

    private final Vector3f translation;
    private final Vector3f scale;
    private final Quaternionf rotation;

    /**
     * The array is read in row-major order: translation sits at indices 3, 7 and 11, and each
     * axis's scale is the length of one column.
     */
    private Transform(JsonArray values) {
      float[] raw = new float[values.size()];
      for (int i = 0; i < raw.length; i++) {
        raw[i] = values.get(i).getAsFloat();
      }
      // Split the per-axis scale out of the matrix before extracting the rotation.
      float scaleX = length(raw, 0);
      float scaleY = length(raw, 1);
      float scaleZ = length(raw, 2);
      float[] normalized = raw.clone();
      // Dividing each column by its length removes scale. For example, a column of (2, 0, 0) has
      // length 2 and becomes (1, 0, 0), leaving a pure rotation.
      for (int i = 0; i < 11; i += 4) normalized[i] /= scaleX;
      for (int i = 1; i < 11; i += 4) normalized[i] /= scaleY;
      for (int i = 2; i < 11; i += 4) normalized[i] /= scaleZ;
      Matrix4f matrix = new Matrix4f().set(normalized);
      translation = new Vector3f(raw[3], raw[7], raw[11]);
      scale = new Vector3f(scaleX, scaleY, scaleZ);
      // Matrix4f.set(float[]) reads column-major, so the row-major data arrives transposed.
      // transpose() restores it before the rotation is taken out.
      rotation = matrix.transpose().getNormalizedRotation(new Quaternionf());
    }

    private static float length(float[] values, int offset) {
      return (float) Math.sqrt(values[offset] * values[offset]
          + values[offset + 4] * values[offset + 4]
          + values[offset + 8] * values[offset + 8]);
    }

    /**
     * Blends this keyframe toward other by amount, writing every intermediate into the caller's
     * Blend. The returned matrix is that Blend's buffer, so the next call on the same Blend
     * overwrites it.
     */
    private Matrix4f interpolate(Transform other, float amount, Blend into) {
      translation.lerp(other.translation, amount, into.translation);
      scale.lerp(other.scale, amount, into.scale);

      Quaternionf target = into.target.set(other.rotation);
      double dot = rotation.dot(target);
      // q and -q are the same rotation. Negating the target when the dot product is negative makes
      // the blend take the shorter arc.
      if (dot < 0) {
        target.set(-target.x, -target.y, -target.z, -target.w);
        dot = -dot;
      }
      Quaternionf quat = into.rotation;
      // When the two rotations are nearly equal, sin(theta0) is close to zero. Normalized linear
      // blending avoids dividing by it.
      if (dot > 0.9999999) {
        quat.set(
            rotation.x + amount * (target.x - rotation.x),
            rotation.y + amount * (target.y - rotation.y),
            rotation.z + amount * (target.z - rotation.z),
            rotation.w + amount * (target.w - rotation.w)).normalize();
      } else {
        double theta0 = Math.acos(dot);
        double theta = theta0 * amount;
        // Slerp weights. For example, dot = 0 gives theta0 = π/2; amount 0.5 gives theta = π/4,
        // and both weights come to ≈ 0.707.
        float cosWeight = (float) (Math.cos(theta) - dot * Math.sin(theta) / Math.sin(theta0));
        float sinWeight = (float) (Math.sin(theta) / Math.sin(theta0));
        quat.set(
            cosWeight * rotation.x + sinWeight * target.x,
            cosWeight * rotation.y + sinWeight * target.y,
            cosWeight * rotation.z + sinWeight * target.z,
            cosWeight * rotation.w + sinWeight * target.w);
      }
      return matrix(into.matrix, quat, into.scale, into.translation);
    }

    /**
     * The arguments go in JOML's column-major order. The first three groups are the rotated X, Y
     * and Z axes scaled by sx, sy and sz, and the last group is the translation column.
     */
    private static Matrix4f matrix(Matrix4f out, Quaternionf rotation, Vector3f scale, Vector3f translation) {
      float x = rotation.x;
      float y = rotation.y;
      float z = rotation.z;
      float w = rotation.w;
      float sx = scale.x;
      float sy = scale.y;
      float sz = scale.z;
      return out.set(
          (1.0f - 2.0f * y * y - 2.0f * z * z) * sx, (2.0f * x * y + 2.0f * z * w) * sx,
          (2.0f * x * z - 2.0f * y * w) * sx, 0.0f,

          (2.0f * x * y - 2.0f * z * w) * sy, (1.0f - 2.0f * x * x - 2.0f * z * z) * sy,
          (2.0f * y * z + 2.0f * x * w) * sy, 0.0f,

          (2.0f * x * z + 2.0f * y * w) * sz, (2.0f * y * z - 2.0f * x * w) * sz,
          (1.0f - 2.0f * x * x - 2.0f * y * y) * sz, 0.0f,

          translation.x, translation.y, translation.z, 1.0f);
    }
  }

  /**
   * Scratch buffers for one animated part, so blending allocates nothing per frame.
   */
  private static final class Blend {

    private final Vector3f translation = new Vector3f();
    private final Vector3f scale = new Vector3f();
    private final Quaternionf rotation = new Quaternionf();
    private final Quaternionf target = new Quaternionf();
    private final Matrix4f matrix = new Matrix4f();
  }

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

  private final Surface surface;
  private final WavefrontObj model;
  /**
   * Keyframe tracks keyed by node name. Nodes without a track keep their base matrix.
   */
  private final Map<String, Transform[]> animated;
  /**
   * Animation duration, in the same milliseconds that seek receives.
   */
  private final int length;
  private final int frameCount;
  private final Gem.Model<Pose> gem;
  /**
   * Identity-keyed, since parts are looked up by instance. Only drawn parts get an entry.
   */
  private final Map<Gem.Part<Pose>, float[][]> boxes = new IdentityHashMap<>();
  private final Pose pose = new Pose();

  private DoorColladaModel(WavefrontObj model, Surface surface, List<Node> roots, Map<String, Transform[]> animated, int length, int frameCount) {
    this.model = model;
    this.surface = surface;
    this.animated = animated;
    this.length = length;
    this.frameCount = frameCount;
    Gem.Model<Pose> declaration = Gem.model();
    for (Node node : roots) declare(node, null, declaration);
    gem = declaration.seal();
  }

  private void declare(Node node, Gem.Part<Pose> parent, Gem.Model<Pose> declaration) {
    Gem.Part<Pose> part;
    // A node is drawn only if it has geometry and the OBJ has a group with exactly its name.
    // Otherwise it becomes a joint that still carries its transform to its children.
    if (node.geometry != null && model.partNames().contains(node.name)) {
      part = parent == null ? declaration.part(model.part(node.name), surface) : parent.child(model.part(node.name), surface);
      boxes.put(part, model.boundsIncluding(Set.of(node.name)));
    } else {
      part = parent == null ? declaration.joint() : parent.joint();
    }
    Transform[] track = animated.get(node.name);
    if (track == null) {
      part.pose(state -> node.base);
    } else {
      // One blend buffer per part, reused for every frame.
      Blend blend = new Blend();
      part.pose(state -> {
        Pose frame = state;
        return track[frame.first].interpolate(track[frame.next], frame.interpolation, blend);
      });
    }
    // Children are declared under this part, so their poses compose with the parent's.
    for (Node child : node.children) declare(child, part, declaration);
  }

  private Pose seek(long elapsedMillis, boolean reverse) {
    // Clamps elapsed to [0, length]. reverse mirrors it so the track plays backwards. For example,
    // with length 1000 and 31 frames, elapsed 250 gives position 7.5: first 7, next 8,
    // interpolation 0.5.
    int elapsed = (int) Math.max(0L, Math.min(length, elapsedMillis));
    float framePosition = (float) (reverse ? length - elapsed : elapsed) / length * (frameCount - 1);
    pose.first = Math.max(0, Math.min(frameCount - 1, (int) framePosition));
    // At the end, position 30 gives first = next = 30 with interpolation 0, so the last keyframe
    // is never read past.
    pose.next = Math.min(frameCount - 1, pose.first + 1);
    pose.interpolation = framePosition - pose.first;
    return pose;
  }

  /**
   * Parsing errors and missing keys surface as runtime exceptions. Those, and I/O failures, are
   * rethrown as IllegalStateException naming the OBJ.
   */
  public static DoorColladaModel load(Identifier obj, Identifier animation, Identifier texture) {
    try (BufferedReader reader = Minecraft.getInstance().getResourceManager().getResourceOrThrow(animation).openAsReader()) {
      JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
      List<Node> roots = nodes(root.getAsJsonArray("nodes"));
      Map<String, Transform[]> animated = new HashMap<>();
      JsonObject tracks = root.getAsJsonObject("transforms");
      // The transforms object is optional. Without it, every node stays at its base matrix.
      if (tracks != null) {
        for (Map.Entry<String, JsonElement> entry : tracks.entrySet()) {
          JsonArray frames = entry.getValue().getAsJsonArray();
          Transform[] values = new Transform[frames.size()];
          for (int i = 0; i < values.length; i++) {
            values[i] = new Transform(frames.get(i).getAsJsonArray());
          }
          animated.put(entry.getKey(), values);
        }
      }
      int length = root.get("length").getAsInt();
      int frameCount = root.get("frames").getAsInt();
      return new DoorColladaModel(WavefrontObj.load(obj), Surface.cutoutCull(texture.toString()), roots, animated, length, frameCount);
    } catch (IOException | RuntimeException e) {
      throw new IllegalStateException("Failed to load converted Collada door " + obj, e);
    }
  }

  public void submit(PoseStack poseStack, SubmitSink sink, int light, long elapsedMillis, boolean reverse) {
    Gem.replay(gem, seek(elapsedMillis, reverse), poseStack, sink, light);
  }

  /** Axis-aligned bounds of all model parts in the fully open pose. */
  public Vector3f[] openBounds() {
    // seek(length, false) selects the final keyframe, and it overwrites the shared cursor.
    Pose open = seek(length, false);
    // If no part has bounds, the result stays at +infinity and -infinity.
    Vector3f min = new Vector3f(Float.POSITIVE_INFINITY);
    Vector3f max = new Vector3f(Float.NEGATIVE_INFINITY);
    for (Gem.Part<Pose> root : gem.roots()) {
      corners(root, new Matrix4f(), open, min, max);
    }
    return new Vector3f[] {min, max};
  }

  private void corners(Gem.Part<Pose> part, Matrix4f parent, Pose state, Vector3f min, Vector3f max) {
    // Copies the parent matrix so sibling parts do not see each other's transforms.
    Matrix4f here = new Matrix4f(parent);
    part.applyTo(here, state);
    float[][] bounds = boxes.get(part);
    if (bounds != null) {
      // Bits 0, 1 and 2 of i choose the row of bounds used for x, y and z. For example, i = 5
      // (binary 101) takes x and z from row 1 and y from row 0. The eight values of i cover every
      // corner.
      for (int i = 0; i < 8; i++) {
        Vector3f point = new Vector3f(
            bounds[i & 1][0],
            bounds[(i >> 1) & 1][1],
            bounds[(i >> 2) & 1][2]).mulPosition(here);
        min.min(point);
        max.max(point);
      }
    }
    for (Gem.Part<Pose> child : part.children()) {
      corners(child, here, state, min, max);
    }
  }

  private static List<Node> nodes(JsonArray values) {
    List<Node> result = new ArrayList<>();
    for (JsonElement value : values) {
      result.add(node(value.getAsJsonObject()));
    }
    return result;
  }

  private static Node node(JsonObject json) {
    List<Node> children = nodes(json.getAsJsonArray("children"));
    // A missing geometry key and a JSON null both give null, which makes the node a joint.
    String geometry = json.has("geometry") && !json.get("geometry").isJsonNull() ? json.get("geometry").getAsString() : null;
    float[] matrix = new float[16];
    for (int i = 0; i < matrix.length; i++) {
      matrix[i] = json.getAsJsonArray("matrix").get(i).getAsFloat();
    }
    // The base matrix goes through Matrix4f.set(float[]) in the array's own order, without the
    // transpose that keyframes receive.
    return new Node(json.get("name").getAsString(), geometry, new Matrix4f().set(matrix), children);
  }
}
