package com.selnera.capability;

/**
 * The capabilities an endpoint can declare. Each role carries its bit, the plane used for a
 * passive face, and its own plane index.
 */
public enum CapRole {
    POWER_IN(1, 1), POWER_OUT(2, 0), FLUID_IN(4, 2), FLUID_OUT(8, 0);

    public static final CapRole[] VALUES = values();
    public static final int COUNT = VALUES.length;

    public final int bit;
    public final int passivePlane;
    public final int planeIndex;

    CapRole(int bit, int passivePlane) {
        this.bit = bit;
        this.passivePlane = passivePlane;
        // planeIndex is the declaration position, so reordering the constants renumbers every
        // plane.
        this.planeIndex = ordinal();
    }
}
