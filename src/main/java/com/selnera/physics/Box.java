/*
 * Axis-aligned box, stored as its minimum and maximum corners.
 */
package com.selnera.physics;

/** An axis-aligned box. */
public record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {

    public V3 center() {
        return new V3((minX + maxX) * 0.5, (minY + maxY) * 0.5, (minZ + maxZ) * 0.5);
    }
}
