package com.selnera.api.conveyor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Implemented by blocks that carry items along their surface.
 */
public interface IConveyorBelt {
	/**
	 * Check if a given item can stay at the specified position when this block is, or is
	 * about to be destroyed. If any nearby blocks return false on this method, the item
	 * violating this requirement will drop.
	 * @param world
	 * @param block
	 * @param item
	 * @return whether the item can stay in place
	 */
	public boolean canItemStay(Level world, BlockPos block, Vec3 item);
	/**
	 * Check if a given item should move to a new location or if the object should let gravity
	 * do the work. Note that the speed should be used as a slope which will then be used to
	 * calculate the appropriate positional change.
	 * @param world
	 * @param block
	 * @param item
	 * @param speed
	 * @return new item position, unchanged if the conveyor deems movement impossible
	 */
	public Vec3 getTravelLocation(Level world, BlockPos block, Vec3 item, double speed);
	/**
	 * Gets the exact position where the object should be.
	 * @param world
	 * @param block
	 * @param item
	 * @return a valid closest position to the item that satisfies snapping requirements
	 */
	public Vec3 getClosestSnappingPosition(Level world, BlockPos block, Vec3 item);
}
