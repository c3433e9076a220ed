package com.selnera.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

/**
 * Block entities that can be toppled with a <code>TILT</code> BlockState
 */
public interface Tiltable {

	BooleanProperty TILT = BooleanProperty.create("tilted");

	enum Policy {
		UNAVOIDABLE,
		CONFIGURED,
	}

	BlockPos getBlockPos();

	/**
	 * Returns how many support positions are checked.
	 */
	int getSupportCheckCount();

	/**
	 * Returns the support position for the given check index, or null.
	 */
	@Nullable BlockPos getSupportCheckPosition(int check);

	boolean isTilted();

	void tickTilt(Policy policy, boolean toppled);

	default BlockPos floorGrid3(int i) {
		// Nine points over 3 by 3 blocks at offsets -1 and +1.
		return floorGrid(1, 2, i);
	}

	default BlockPos floorGrid5(int i) {
		// Nine points spanning 5 by 5 blocks at offsets -2, 0 and +2.
		return floorGrid(2, 3, i);
	}

	default BlockPos floorGrid7(int i) {
		// Sixteen points spanning 7 by 7 blocks at offsets -3, -1, +1 and +3.
		return floorGrid(3, 4, i);
	}

	// i-th position one block below, on a grid with a step of two around the own position
	private BlockPos floorGrid(int r, int w, int i) {
		BlockPos own = getBlockPos();
		// Positions run x-major with a step of two; e.g. for floorGrid5, i = 4 gives x - 2 + 2, z
		// - 2 + 2, one below.
		return new BlockPos(own.getX() - r + 2 * (i / w), own.getY() - 1, own.getZ() - r + 2 * (i % w));
	}
}
