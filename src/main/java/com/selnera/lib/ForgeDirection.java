package com.selnera.lib;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * The six block directions plus UNKNOWN, in the same order as {@link Direction} (down, up, north,
 * south, west, east), with their unit offsets.
 */
public enum ForgeDirection {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0), UNKNOWN(0, 0, 0);

	public static final ForgeDirection[] VALID_DIRECTIONS = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
	/** The opposite of each ordinal. */
	public static final int[] OPPOSITES = {1, 0, 3, 2, 5, 4, 6};
	public final int offsetX;
	public final int offsetY;
	public final int offsetZ;
	public final int flag;

	ForgeDirection(int x, int y, int z) {
		offsetX = x;
		offsetY = y;
		offsetZ = z;
		flag = 1 << ordinal();
	}

	/** The direction with this ordinal; out of range gives UNKNOWN. */
	public static ForgeDirection getOrientation(int id) {
		return id >= 0 && id < VALID_DIRECTIONS.length ? VALID_DIRECTIONS[id] : UNKNOWN;
	}

	/** The same direction as {@code dir}; null gives UNKNOWN. */
	public static ForgeDirection getOrientation(@Nullable Direction dir) {
		return dir == null ? UNKNOWN : VALID_DIRECTIONS[dir.ordinal()];
	}

	/**
	 * The turn of a horizontal facing about the vertical axis, in degrees counter-clockwise seen from
	 * above and counted from north: north 0, west 90, south 180, east 270. Up, down and unknown have
	 * no turn (0). This is the yaw the machine renderers add to turn a north-facing model.
	 */
	public float getRotationDegrees() {
		return switch (this) {
			case WEST -> 90F;
			case SOUTH -> 180F;
			case EAST -> 270F;
			default -> 0F;
		};
	}

	public ForgeDirection getOpposite() {
		return getOrientation(OPPOSITES[ordinal()]);
	}

	/** This direction turned a quarter around {@code axis} (the cross product axis × this); parallel ones stay. */
	public ForgeDirection getRotation(ForgeDirection axis) {
		int x = axis.offsetY * offsetZ - axis.offsetZ * offsetY;
		int y = axis.offsetZ * offsetX - axis.offsetX * offsetZ;
		int z = axis.offsetX * offsetY - axis.offsetY * offsetX;
		for (ForgeDirection d : VALID_DIRECTIONS) {
			if (d.offsetX == x && d.offsetY == y && d.offsetZ == z) return d;
		}
		return this;
	}

	/** The same direction as a {@link Direction}; UNKNOWN gives null. */
	public @Nullable Direction toDirection() {
		return this == UNKNOWN ? null : Direction.values()[ordinal()];
	}
}
