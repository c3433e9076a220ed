/*
 * Smoothstep easing: window maps a time onto 0 to 1 between two marks, and hermite smooths that
 * value.
 */
package com.selnera.blockentity.door;

public final class DoorEasing {

	private DoorEasing() {}

	public static float hermite(float t) {
		float u = Math.clamp(t, 0, 1);
		return u * u * (3 - 2 * u);
	}

	public static float window(float t, float from, float to) {
		return Math.clamp((t - from) / (to - from), 0, 1);
	}
}
