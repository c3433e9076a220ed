/*
 * Splits a column-major 4x4 affine matrix into translation, a unit quaternion and per-axis scale,
 * and blends two such decompositions into a destination matrix. The constructor rejects input that
 * is not finite, not affine, has zero scale, has shear or is mirrored. The static interpolate
 * reads the ten-value layout at any offset in any float array, so packed clip data can use it
 * without LocalPose objects.
 */
package com.selnera.animloader;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class LocalPose {
    /**
     * Ten values: translation x, y, z at 0-2, quaternion x, y, z, w at 3-6, and scale x, y, z at
     * 7-9. Nothing writes to this array after construction.
     */
    private final float[] values;
    private final boolean hidden;

    public LocalPose(float[] columnMajor, boolean hidden) {
        if (columnMajor.length != 16) {
            throw new IllegalArgumentException("A local pose requires sixteen matrix components");
        }
        for (float value : columnMajor) {
            if (!Float.isFinite(value)) {
                throw new IllegalArgumentException("Nonfinite local pose");
            }
        }
        // Indices 3, 7 and 11 are the bottom row of the first three columns, and 15 is the corner,
        // so any projective term is rejected.
        if (columnMajor[3] != 0.0F || columnMajor[7] != 0.0F
            || columnMajor[11] != 0.0F || columnMajor[15] != 1.0F) {
            throw new IllegalArgumentException("A local pose must be affine");
        }

        // Each scale is the length of a basis column. A column 0 of (2, 0, 0) gives scaleX 2 and
        // rotation column (1, 0, 0), so a negative scale shows up below as a determinant of -1.
        float scaleX = length(columnMajor[0], columnMajor[1], columnMajor[2]);
        float scaleY = length(columnMajor[4], columnMajor[5], columnMajor[6]);
        float scaleZ = length(columnMajor[8], columnMajor[9], columnMajor[10]);
        if (scaleX <= 0.0F || scaleY <= 0.0F || scaleZ <= 0.0F) {
            throw new IllegalArgumentException("A local pose requires nonzero scale");
        }
        Matrix3f rotation = new Matrix3f(
            columnMajor[0] / scaleX, columnMajor[1] / scaleX, columnMajor[2] / scaleX,
            columnMajor[4] / scaleY, columnMajor[5] / scaleY, columnMajor[6] / scaleY,
            columnMajor[8] / scaleZ, columnMajor[9] / scaleZ, columnMajor[10] / scaleZ
        );
        float xDotY = rotation.m00() * rotation.m10() + rotation.m01() * rotation.m11()
            + rotation.m02() * rotation.m12();
        float xDotZ = rotation.m00() * rotation.m20() + rotation.m01() * rotation.m21()
            + rotation.m02() * rotation.m22();
        float yDotZ = rotation.m10() * rotation.m20() + rotation.m11() * rotation.m21()
            + rotation.m12() * rotation.m22();
        // The normalized columns must be pairwise perpendicular, with determinant 1 within 0.0001.
        // This rejects sheared and mirrored matrices, which positive scales and a quaternion
        // cannot represent.
        if (Math.abs(xDotY) > 0.0001F || Math.abs(xDotZ) > 0.0001F || Math.abs(yDotZ) > 0.0001F
            || Math.abs(rotation.determinant() - 1.0F) > 0.0001F) {
            throw new IllegalArgumentException("A sampled local pose requires a proper rotation without shear");
        }
        Quaternionf orientation = new Quaternionf().setFromNormalized(rotation).normalize();

        values = new float[] {
            columnMajor[12], columnMajor[13], columnMajor[14],
            orientation.x, orientation.y, orientation.z, orientation.w,
            scaleX, scaleY, scaleZ
        };
        this.hidden = hidden;
    }

    /**
     * Shares the values array instead of copying it. This works because the array is never written
     * after construction.
     */
    private LocalPose(LocalPose pose, boolean hidden) {
        this.values = pose.values;
        this.hidden = hidden;
    }

    public LocalPose withHidden(boolean hidden) {
        return new LocalPose(this, hidden);
    }

    public float getComponent(int component) {
        return values[component];
    }

    public boolean isHidden() {
        return hidden;
    }

    public void interpolate(LocalPose next, float fraction, Matrix4f destination) {
        interpolate(values, 0, next.values, 0, fraction, destination);
    }

    /**
     * Both arrays must hold the ten-value layout at their offsets. A fraction of 0 yields the
     * first pose and 1 yields the second.
     */
    static void interpolate(float[] first, int firstOffset, float[] second, int secondOffset, float fraction,
            Matrix4f destination) {
        float x0 = first[firstOffset + 3];
        float y0 = first[firstOffset + 4];
        float z0 = first[firstOffset + 5];
        float w0 = first[firstOffset + 6];
        float x1 = second[secondOffset + 3];
        float y1 = second[secondOffset + 4];
        float z1 = second[secondOffset + 5];
        float w1 = second[secondOffset + 6];
        float dot = x0 * x1 + y0 * y1 + z0 * z1 + w0 * w1;
        // q and -q are the same rotation, so flipping the second quaternion when the dot product
        // is negative makes the blend take the shorter arc.
        if (dot < 0.0F) {
            dot = -dot;
            x1 = -x1;
            y1 = -y1;
            z1 = -z1;
            w1 = -w1;
        }

        float scale0;
        float scale1;
        // Nearly equal rotations use linear weights, because sin(theta) nears zero. Otherwise
        // slerp weights apply: dot 0 at fraction 0.5 gives theta pi/2 and both weights about
        // 0.707. Math.min keeps acos within its domain.
        if (dot > 0.9999999F) {
            scale0 = 1.0F - fraction;
            scale1 = fraction;
        } else {
            double theta = Math.acos(Math.min(dot, 1.0F));
            double sine = Math.sin(theta);
            scale0 = (float) (Math.sin((1.0F - fraction) * theta) / sine);
            scale1 = (float) (Math.sin(fraction * theta) / sine);
        }
        x0 = scale0 * x0 + scale1 * x1;
        y0 = scale0 * y0 + scale1 * y1;
        z0 = scale0 * z0 + scale1 * z1;
        w0 = scale0 * w0 + scale1 * w1;
        // Renormalizes because the linear fallback and float rounding leave the blend off unit
        // length.
        float inverse = 1.0F / length(x0, y0, z0, w0);
        destination.translationRotateScale(
            mix(first[firstOffset], second[secondOffset], fraction),
            mix(first[firstOffset + 1], second[secondOffset + 1], fraction),
            mix(first[firstOffset + 2], second[secondOffset + 2], fraction),
            x0 * inverse,
            y0 * inverse,
            z0 * inverse,
            w0 * inverse,
            mix(first[firstOffset + 7], second[secondOffset + 7], fraction),
            mix(first[firstOffset + 8], second[secondOffset + 8], fraction),
            mix(first[firstOffset + 9], second[secondOffset + 9], fraction));
    }

    private static float mix(float first, float second, float fraction) {
        return first + (second - first) * fraction;
    }

    private static float length(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    private static float length(float x, float y, float z, float w) {
        return (float) Math.sqrt(x * x + y * y + z * z + w * w);
    }
}
