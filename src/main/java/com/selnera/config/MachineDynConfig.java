package com.selnera.config;

/** Machine settings that may be tuned per machine type after the blocks exist. */
public final class MachineDynConfig {
	private MachineDynConfig() {
	}

	/** No machine reads a tuned setting yet, so there is nothing to set up. */
	public static void initialize() {
	}
}
