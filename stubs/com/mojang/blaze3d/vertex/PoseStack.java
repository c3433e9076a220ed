// Stand-in for Minecraft: com.mojang.blaze3d.vertex.PoseStack, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(double x, double y, double z) {
        this.translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        this.last().translate(x, y, z);
    }

    public void translate(Vec3 vec) {
        this.translate(vec.x, vec.y, vec.z);
    }

    public void scale(float x, float y, float z) {
        this.last().scale(x, y, z);
    }

    public void mulPose(Quaternionfc rotation) {
        this.last().rotate(rotation);
    }

    public void rotate(Quaternionfc rotation) {
        this.mulPose(rotation);
    }

    public void rotateAround(Quaternionfc rotation, float x, float y, float z) {
        this.last().rotateAround(rotation, x, y, z);
    }

    public void mulPose(Matrix4fc matrix) {
        this.last().mulPose(matrix);
    }

    public void pushPose() {
        this.poses.addLast(this.last().copy());
    }

    public void popPose() {
        this.poses.removeLast();
    }

    public Pose last() {
        return this.poses.getLast();
    }

    public boolean isEmpty() {
        return this.poses.size() == 1;
    }

    public void setIdentity() {
        this.last().setIdentity();
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Pose(Pose other) {
            this(new Matrix4f(other.pose), new Matrix3f(other.normal));
        }

        public void set(Pose other) {
            this.pose.set(other.pose);
            this.normal.set(other.normal);
        }

        public Matrix4f pose() {
            return this.pose;
        }

        public Matrix3f normal() {
            return this.normal;
        }

        /**
         * Always normalizes, whereas Minecraft skips normalizing while its trusted-normals flag,
         * absent here, is set.
         */
        public Vector3f transformNormal(float x, float y, float z, Vector3f out) {
            return this.normal.transform(x, y, z, out).normalize();
        }

        public Vector3f transformNormal(Vector3f normal, Vector3f out) {
            return this.transformNormal(normal.x, normal.y, normal.z, out);
        }

        public void translate(float x, float y, float z) {
            this.pose.translate(x, y, z);
        }

        public void scale(float x, float y, float z) {
            this.pose.scale(x, y, z);
            // Compares signed values, unlike Minecraft, which compares absolute values and flips
            // the normal by the signs; so scale(-2, 2, 2) here scales the normal by (-0.5, 0.5,
            // 0.5), not (-1, 1, 1).
            if (x == y && y == z) {
                if (x < 0.0F) this.normal.scale(-1.0F);
            } else {
                this.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
            }
        }

        public void rotate(Quaternionfc rotation) {
            this.pose.rotate(rotation);
            this.normal.rotate(rotation);
        }

        public void rotateAround(Quaternionfc rotation, float x, float y, float z) {
            this.pose.rotateAround(rotation, x, y, z);
            this.normal.rotate(rotation);
        }

        public void mulPose(Matrix4fc matrix) {
            this.pose.mul(matrix);
            this.normal.mul(new Matrix3f(matrix).invert().transpose());
        }

        public void setIdentity() {
            this.pose.identity();
            this.normal.identity();
        }

        public Pose copy() {
            return new Pose(this);
        }
    }
}
