package com.selnera.capability.port;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * A multiblock core whose cells expose different slots of its container.
 */
public interface CapabilityPortProvider {

	/** The port of {@code cell} on {@code side}; null when the cell follows the container's own side rules. */
	@Nullable ItemPort itemAccess(BlockPos cell, Direction side);
}
