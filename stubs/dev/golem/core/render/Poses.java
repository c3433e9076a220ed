// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Poses, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4fc;
import org.joml.Quaternionfc;

/** Pose operations with the same shape on every host. */
public final class Poses {
    private Poses() {}

    public static void mulPose(PoseStack poseStack, Matrix4fc matrix) {
        poseStack.mulPose(matrix);
    }

    public static void rotate(PoseStack.Pose pose, Quaternionfc rotation) {
        pose.rotate(rotation);
    }

    public static void translate(PoseStack.Pose pose, float x, float y, float z) {
        pose.translate(x, y, z);
    }
}
