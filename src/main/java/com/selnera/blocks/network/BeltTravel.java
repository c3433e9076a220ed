package com.selnera.blocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Geometry of a conveyor item's ride along its belt's centreline.
 */
public final class BeltTravel {

    private BeltTravel() {}

    /**
     * Clamps a position to the cell's footprint on x/z, leaving y untouched.
     */
    public static Vec3 clamp(BlockPos belt, Vec3 pos) {
        // Each horizontal coordinate is limited to the closed range [cell, cell + 1], so the far
        // edge itself is kept. For a belt at x = 3, x = 4.7 becomes 4.0 and x = 2.9 becomes 3.0.
        return new Vec3(Mth.clamp(pos.x, belt.getX(), belt.getX() + 1.0), pos.y, Mth.clamp(pos.z, belt.getZ(), belt.getZ() + 1.0));
    }

    /**
     * The cell's centreline on the belt's surface: the coordinate along the belt's axis is kept,
     * the other horizontal one is centred, and y sits a quarter block above the cell's base.
     *
     * @param belt    position of the belt supporting the item
     * @param pos     payload's current position
     * @param against direction whose axis the payload keeps its coordinate on
     */
    public static Vec3 centreLine(BlockPos belt, Vec3 pos, Direction against) {
        // A coordinate is kept only on the axis where against has a nonzero step. For NORTH (z
        // step -1), x becomes belt x + 0.5 and z is kept; for UP or DOWN both are centred.
        double x = against.getStepX() != 0 ? pos.x : belt.getX() + 0.5;
        double z = against.getStepZ() != 0 ? pos.z : belt.getZ() + 0.5;
        return new Vec3(x, belt.getY() + 0.25, z);
    }

    /** {@link #clamp} and {@link #centreLine} in one. */
    public static Vec3 snap(BlockPos belt, Vec3 pos, Direction against) {
        return centreLine(belt, clamp(belt, pos), against);
    }

    /**
     * One straight step of length {@code span} from {@code from} toward the point {@code span}
     * behind {@code lane} along {@code against}.
     *
     * @param from    payload's current position
     * @param lane    the cell's {@link #centreLine centreline}
     * @param against direction the target point is offset opposite to
     * @param span    blocks per step
     */
    public static Vec3 step(Vec3 from, Vec3 lane, Direction against, double span) {
        // The target lies span blocks opposite to against. For NORTH and span 0.1, the target z is
        // lane.z + 0.1.
        double dx = lane.x - against.getStepX() * span - from.x;
        double dy = lane.y - against.getStepY() * span - from.y;
        double dz = lane.z - against.getStepZ() * span - from.z;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // The offset is normalised and scaled, so the result is exactly span from from. It may
        // pass the target when the target is closer than span.
        return new Vec3(from.x + dx / len * span, from.y + dy / len * span, from.z + dz / len * span);
    }

    /**
     * {@link #clamp} → {@link #centreLine} → {@link #step}.
     *
     * @param belt    the carrying belt's position
     * @param pos     payload's current position
     * @param against direction passed to {@link #centreLine} and {@link #step}
     * @param span    the step length
     */
    public static Vec3 travel(BlockPos belt, Vec3 pos, Direction against, double span) {
        // The clamped position is both the centreline's source and the step's start, so both use
        // the same in-cell point.
        Vec3 clamped = clamp(belt, pos);
        return step(clamped, centreLine(belt, clamped, against), against, span);
    }
}
