package com.selnera.config;

public final class ToolConfig {
	private ToolConfig() {
	}

	/** No option of this category is read by the program yet, so there is nothing to load. */
	public static void loadFromConfig(Configuration config) {
	}
}
