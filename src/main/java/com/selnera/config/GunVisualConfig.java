package com.selnera.config;

public final class GunVisualConfig {
	private GunVisualConfig() {
	}

	public static boolean legacyAnimations = false;
	/** Speed factor of the gun and door animations. */
	public static double animationSpeed = 1.0D;
}
