/*
 * Checks a door footprint when it is built: the main box and each extra box must have six extents,
 * the main extents must not be negative, and neither may the offset.
 */
package com.selnera.blockentity.door;

public record DoorFootprint(int[] main, int[][] extra, int offset) {

	public DoorFootprint {
		check(main);
		for (int extent : main) {
			if (extent < 0) {
				throw new IllegalArgumentException("negative main door extent");
			}
		}
		for (int[] box : extra) {
			check(box);
		}
		if (offset < 0) {
			throw new IllegalArgumentException("negative door placement offset " + offset);
		}
	}

	private static void check(int[] box) {
		if (box.length != 6) {
			throw new IllegalArgumentException("a door box needs six extents, not " + box.length);
		}
	}
}
