/*
 * Holds no state: an offset passes if it falls in a squared-distance ring and its angle lies close
 * to the saw's facing.
 */
package com.selnera.tileentity.machine;

/** Checks whether a horizontal block offset lies in the autosaw's cutting window. */
public final class AutosawMath {
	private static final int MIN_DIST = 2;
	private static final int MAX_DIST = 9;
	private static final double CUT_ANGLE = Math.toRadians(5.0D);

	private AutosawMath() {
	}

	public static boolean isInCutWindow(final int dx, final int dz, final float rotationYaw) {
		final int len = dx * dx + dz * dz;
		// Squared lengths avoid a square root, so (2,0) fails at 4 and (9,0) passes at 81.
		if (len > MIN_DIST * MIN_DIST && len <= MAX_DIST * MAX_DIST) {
			final double angle = Math.atan2(dz, dx);
			final double toCenter = Math.toRadians((rotationYaw + 270.0F) % 360.0F);
			double diff = Math.abs(angle - toCenter);
			// Wraps the difference into 0..π so that angles on either side of the ±π seam compare
			// correctly.
			diff = Math.abs((diff + Math.PI) % (2 * Math.PI) - Math.PI);
			return diff <= CUT_ANGLE;
		}
		return false;
	}
}
