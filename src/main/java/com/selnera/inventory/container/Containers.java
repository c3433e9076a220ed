package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Reach checks for menus of machines that span more than one block. */
public final class Containers {

    /** A multiblock's menu stays open while the player is within this distance of its core. */
    private static final double MULTIBLOCK_REACH = 12.0D;

    private Containers() {}

    /** Whether the core block at the access's position is still the given block and the player within reach of it. */
    public static boolean stillValidMultiblock(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && inRangeOfMultiblock(level, pos, player), true);
    }

    /** Whether the player is within reach of the multiblock whose core is at pos. */
    public static boolean inRangeOfMultiblock(Level level, BlockPos pos, Player player) {
        return player.level() == level
                && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= MULTIBLOCK_REACH * MULTIBLOCK_REACH;
    }
}
