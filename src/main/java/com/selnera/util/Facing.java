package com.selnera.util;

import com.mojang.math.Quadrant;

import net.minecraft.core.Direction;

/**
 * Yaw of horizontally facing models: a model drawn facing north with yaw {@code northYaw} is
 * turned by the facing's quarter turns.
 */
public final class Facing {

	private Facing() {}

	/** The yaw in degrees (0 to 359) for {@code facing}. */
	public static int yaw(Direction facing, int northYaw) {
		int turns = Direction.NORTH.get2DDataValue() - facing.get2DDataValue();
		return Math.floorMod(northYaw + turns * 90, 360);
	}

	/** The same yaw as a model rotation quarter; {@code northYaw} must be a multiple of 90. */
	public static Quadrant yawRotation(Direction facing, int northYaw) {
		return Quadrant.values()[yaw(facing, northYaw) / 90];
	}
}
