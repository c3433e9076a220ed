package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Reacts to overpressure at this block. */
public interface OverpressureHandler {

	/**
	 * Called when the overpressure at this block is enough to set it off.
	 */
	void explode(Level level, BlockPos pos);
}
