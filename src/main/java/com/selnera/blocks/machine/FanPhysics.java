package com.selnera.blocks.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Wind-force math shared by the fan blocks. */
public final class FanPhysics {

    public static final int RANGE = 10;
    public static final double PUSH = 0.1;

    private FanPhysics() {}

    /**
     * The signed wind coefficient for an entity `distance` blocks from the fan core.
     * Starts at +PUSH, is scaled by `1.5 * (1 - distance / RANGE / 2)` with falloff, and
     * is negated for a sucking fan.
     */
    public static double coefficient(double distance, boolean falloff, boolean suck) {
        double coefficient = PUSH;
        // With falloff at distance 0, the factor is 1.5, giving 0.15. At RANGE (10), it is 0.75,
        // giving 0.075.
        if (falloff) coefficient *= 1.5 * (1D - distance / RANGE / 2D);
        return suck ? -coefficient : coefficient;
    }

    /**
     * The box a fan's wind can reach, from the fan core out to `effectiveRange` blocks
     * towards `direction`, grown by 0.5 on every side.
     */
    public static AABB affectedBox(BlockPos pos, Direction direction, int effectiveRange) {
        // Only one step component is nonzero, so the box reaches along a single axis.
        double x = direction.getStepX() * effectiveRange;
        double y = direction.getStepY() * effectiveRange;
        double z = direction.getStepZ() * effectiveRange;
        double cx = pos.getX() + 0.5, cy = pos.getY() + 0.5, cz = pos.getZ() + 0.5;
        // min/max keep the corners ordered for negative directions. For DOWN with range 10, y runs
        // from cy-10 to cy before the inflate.
        return new AABB(cx + Math.min(x, 0), cy + Math.min(y, 0), cz + Math.min(z, 0),
                cx + Math.max(x, 0), cy + Math.max(y, 0), cz + Math.max(z, 0))
                .inflate(0.5, 0.5, 0.5);
    }
}
