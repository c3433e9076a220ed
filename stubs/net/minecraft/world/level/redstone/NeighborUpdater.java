// Stand-in for Minecraft: net.minecraft.world.level.redstone.NeighborUpdater, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public interface NeighborUpdater {
    Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
}
