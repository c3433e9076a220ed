/*
 * Shares the horizontal FACING property and turns it into a yaw rotation that renderers apply
 * around the block's centre.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmMachineFacing {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    private HbmMachineFacing() {
    }

    /**
     * SOUTH maps to 0 degrees, and so does any direction not listed, including UP and DOWN. WEST,
     * NORTH and EAST add 90 degrees at each step.
     */
    public static float rotation(Direction direction) {
        return switch (direction) {
            case WEST -> 90.0F;
            case NORTH -> 180.0F;
            case EAST -> 270.0F;
            default -> 0.0F;
        };
    }

    public static void apply(PoseStack poses, BlockState state) {
        Direction direction = state.getValue(FACING);
        // Moving to the block centre before rotating and moving back afterwards makes the turn
        // pivot at x = z = 0.5 instead of at the block corner.
        poses.translate(0.5, 0.0, 0.5);
        poses.mulPose(Axis.YP.rotationDegrees(-rotation(direction)));
        poses.translate(-0.5, 0.0, -0.5);
    }
}
