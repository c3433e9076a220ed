package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Reacts to a fan blowing on this block. */
public interface FanInteractionHandler {

	/** @param rpm the fan's speed */
	void applyFan(Level level, BlockPos pos, Direction side, int rpm);
}
