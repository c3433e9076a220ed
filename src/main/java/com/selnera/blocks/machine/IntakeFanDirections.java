/*
 * Static helpers that pick a facing from a block and a nearby entity, and turn a horizontal facing
 * into a yaw angle in degrees.
 */
package com.selnera.blocks.machine;

import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;

public final class IntakeFanDirections {
    private IntakeFanDirections() {}

    /** Dominant axis direction from the block centre towards the entity's eyes. */
    public static Direction fromEntity(BlockPos pos, LivingEntity player) {
        double dX = player.getX() - (pos.getX() + 0.5);
        double dY = (player.getY() + (double) player.getEyeHeight()) - (pos.getY() + 0.5);
        double dZ = player.getZ() - (pos.getZ() + 0.5);

        // Each offset is narrowed to float before its magnitude is taken, so the comparisons below
        // run at float precision.
        double absX = Math.abs((float) dX);
        double absY = Math.abs((float) dY);
        double absZ = Math.abs((float) dZ);

        // X wins only when it is strictly larger than both Y and Z. Otherwise Z wins when it is
        // strictly larger than Y, and Y takes every other case. Example: dX=2, dY=1, dZ=2 ties X
        // with Z, so Z wins and gives SOUTH.
        if (absX <= absY || absX <= absZ) {
            return absZ > absY
                    ? (dZ < 0.0D ? Direction.NORTH : Direction.SOUTH)
                    : (dY < 0.0D ? Direction.DOWN : Direction.UP);
        }
        return dX < 0.0D ? Direction.WEST : Direction.EAST;
    }

    /** Yaw in degrees for a horizontal facing; any other direction gives 0. */
    public static float intakeYaw(ForgeDirection dir) {
        // EAST, UP and DOWN all fall to the default of 0.
        return switch (dir) {
            case NORTH -> 90;
            case SOUTH -> 270;
            case WEST -> 180;
            default -> 0;
        };
    }
}
