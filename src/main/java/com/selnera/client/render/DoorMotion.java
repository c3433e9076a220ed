package com.selnera.client.render;

/**
 * Places a door's parts for a frame.
 */
public interface DoorMotion {
	void placeParts(DoorState state, DoorFrame frame);

	/**
	 * Parts are back-face culled and not blended unless a door overrides these.
	 */
	default boolean backfaceCulled() { return true; }
	default boolean blended() { return false; }

	/** Degrees to radians as a float. */
	static float radians(double degrees) {
		return (float) Math.toRadians(degrees);
	}
}
