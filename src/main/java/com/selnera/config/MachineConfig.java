/*
 * Keeps the RTG decay switch in a static field; loadFromConfig reads it under key 9.00_rtgDecay
 * with the field's value as default, and rtgDecay returns it.
 */
package com.selnera.config;

public final class MachineConfig {
	private MachineConfig() {
	}

	public static final String CATEGORY = "09_machines";

	public static boolean enableRtgDecay = true;

	/** Whether RTG pellets decay while they give power. */
	public static boolean rtgDecay() {
		return enableRtgDecay;
	}

	public static void loadFromConfig(Configuration config) {
		enableRtgDecay = config.get(CATEGORY, "9.00_rtgDecay", enableRtgDecay, "Whether RTG pellets decay while they give power").getBoolean(enableRtgDecay);
	}
}
