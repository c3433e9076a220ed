/*
 * A row of door cells that starts at a block; building one rejects a length of zero, a width below
 * one, or an axis outside 0 to 2.
 */
package com.selnera.blockentity.door;

public record DoorRow(int x, int y, int z, int length, int width, int axis) {

	public DoorRow {
		if (length == 0 || width < 1 || axis < 0 || axis > 2) {
			throw new IllegalArgumentException("malformed door row " + x + "," + y + "," + z
					+ " length " + length + " width " + width + " axis " + axis);
		}
	}
}
