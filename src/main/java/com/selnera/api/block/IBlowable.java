package com.selnera.api.block;

import com.selnera.lib.ForgeDirection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Interface for blocks that can be affected by block air flow.<br>
 * 
 * {@link #applyFan(Level, BlockPos, ForgeDirection, int) applyFan} is called on blocks in the path of a fan<br>
 * Block is responsible for attempting to move itself<br>
 *
 */
public interface IBlowable {
	/**
	 * Interface method called on any block that is within a current
	 * 
	 * @param world
	 * @param pos
	 * @param dir forward direction of the fan
	 * @param dist amount of steps from the fan, for the purposes of calculating how much the block should be blown
	 */
	public void applyFan(Level world, BlockPos pos, ForgeDirection dir, int dist);
}
