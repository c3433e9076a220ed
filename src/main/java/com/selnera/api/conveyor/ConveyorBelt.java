/*
 * Declares the position queries a conveyor block answers: given level, block position and an
 * item's Vec3 position, it returns a staying flag or a new Vec3.
 */
package com.selnera.api.conveyor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ConveyorBelt {
	
	boolean canItemStay(Level level, BlockPos pos, Vec3 position);
	/**
	 * speedMult is passed through to the implementation, which scales the returned travel position
	 * with it.
	 */
	Vec3 getTravelPosition(Level level, BlockPos pos, Vec3 position, double speedMult);
	Vec3 getSnappingPosition(Level level, BlockPos pos, Vec3 position);
}
