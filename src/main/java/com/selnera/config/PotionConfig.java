package com.selnera.config;

public final class PotionConfig {
	private PotionConfig() {
	}

	/** No option of this category is read by the program yet, so there is nothing to load. */
	public static void loadFromConfig(Configuration config) {
	}
}
