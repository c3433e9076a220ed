package com.selnera.config;

public final class AudioConfig {
	private AudioConfig() {
	}

	/** Whether explosions keep their stereo sound instead of being positioned. */
	public static boolean originalStereoExplosions = false;
}
