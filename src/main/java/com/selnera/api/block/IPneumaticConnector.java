/*
 * Answers whether a pneumatic connection may attach on a given side; every side connects by
 * default.
 */
package com.selnera.api.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface IPneumaticConnector {
	default boolean canConnectPneumatic(Direction dir) {
		return true;
	}
	/**
	 * Ignores the state and defers to the direction-only check.
	 */
	default boolean canConnectPneumatic(BlockState state, Direction dir) {
		return canConnectPneumatic(dir);
	}
}
