/*
 * Holds a validated copy of triangle corners, eight floats each, and the radius of an
 * origin-centred sphere that encloses every corner position. In MeshEmitter's use, components 0-2
 * are position, 3-4 texture coordinates and 5-7 normal.
 */
package com.selnera.animloader;

public final class TriangleSource {
    public static final int COMPONENTS = 8;

    private final float[] corners;
    private final float radius;

    public TriangleSource(float[] corners) {
        // Three corners of eight components each, so the length must be a multiple of 24. An empty
        // array passes.
        if (corners.length % (COMPONENTS * 3) != 0) {
            throw new IllegalArgumentException("Incomplete triangle corners");
        }
        this.corners = corners.clone();
        double radiusSquared = 0.0;
        for (int offset = 0; offset < corners.length; offset += COMPONENTS) {
            for (int component = 0; component < COMPONENTS; component++) {
                if (!Float.isFinite(corners[offset + component])) {
                    throw new IllegalArgumentException("Nonfinite triangle attribute");
                }
            }
            float x = corners[offset];
            float y = corners[offset + 1];
            float z = corners[offset + 2];
            radiusSquared = Math.max(radiusSquared, (double) x * x + (double) y * y + (double) z * z);
        }
        // Squares are summed in double, and nextUp raises the float radius one step so that
        // rounding cannot leave it below the farthest corner. With no corners, the radius is the
        // smallest positive float, not zero.
        this.radius = Math.nextUp((float) Math.sqrt(radiusSquared));
    }

    public int getCornerCount() {
        return corners.length / COMPONENTS;
    }

    public float getComponent(int corner, int component) {
        return corners[corner * COMPONENTS + component];
    }

    public float[] copyCorners() {
        return corners.clone();
    }

    public float getRadius() {
        return radius;
    }
}
