// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.SubLevelPoses, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Poses for blocks that may sit in a moving sub-level (a ship, a contraption) rather than the
 * level itself. The stand-in host has no sub-levels, so every block sits in place.
 */
public final class SubLevelPoses {
    private SubLevelPoses() {}

    /** Moves the pose to the block's corner, relative to the camera. */
    public static void around(PoseStack poseStack, Level level, BlockPos pos, Vec3 cameraPos, float partialTick) {
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
    }
}
