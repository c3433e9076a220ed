// Stand-in for Minecraft: com.mojang.math.Quadrant, which no registry serves. Only what the mod calls.
package com.mojang.math;

public enum Quadrant {
    R0,
    R90,
    R180,
    R270;

    public final int shift = this.ordinal();
}
