/*
 * Computes item model extents as points. A caller sets up a PoseStack, for example with
 * applyColumnTransform, then passes boxes or named OBJ parts to be emitted. Each one produces its
 * eight corners, transformed by the top pose matrix, to the consumer.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Set;
import java.util.function.Consumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Bounds helpers for RBMK item models: emit the transformed corners of boxes and model parts. */
final class RBMKItemModelBounds {

    private RBMKItemModelBounds() {}

    /** Column placement: lifted, turned by {@code yaw} and scaled around the block's horizontal center. */
    static void applyColumnTransform(PoseStack pose, float scale, float yaw, float lift) {
        // Steps apply to points in reverse order. A point at (0.5, y, 0.5) ends at (0.5, 0.5 +
        // lift + scale*y, 0.5); with the defaults 0.35 and -0.675 that is (0.5, -0.175 + 0.35y,
        // 0.5). Yaw therefore turns the model about its own vertical centre line.
        pose.translate(0.5F, 0.5F + lift, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.scale(scale, scale, scale);
        pose.translate(-0.5F, 0.0F, -0.5F);
    }

    static void emitBox(PoseStack pose, float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
            Consumer<Vector3fc> output) {
        emit(pose.last().pose(), new float[] { minX, minY, minZ }, new float[] { maxX, maxY, maxZ }, output);
    }

    static void emitPart(PoseStack pose, WavefrontObj model, String part, Consumer<Vector3fc> output) {
        float[][] bounds = model.boundsIncluding(Set.of(part));
        // A part with no bounds adds no points, rather than throwing.
        if (bounds != null) {
            emit(pose.last().pose(), bounds[0], bounds[1], output);
        }
    }

    private static void emit(Matrix4f matrix, float[] min, float[] max, Consumer<Vector3fc> output) {
        // Gives all 2×2×2 corner combinations, each in a new Vector3f, since the consumer may keep
        // the points it receives.
        for (int xi = 0; xi < 2; xi++) for (int yi = 0; yi < 2; yi++) for (int zi = 0; zi < 2; zi++) {
            Vector3f point = new Vector3f(xi == 0 ? min[0] : max[0], yi == 0 ? min[1] : max[1],
                    zi == 0 ? min[2] : max[2]);
            matrix.transformPosition(point);
            output.accept(point);
        }
    }
}
