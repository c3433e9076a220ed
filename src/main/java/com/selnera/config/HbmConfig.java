package com.selnera.config;

import com.selnera.blocks.generic.DoorControls;

import dev.golem.core.platform.ConfigFiles;

/** The common config file hbm_common.cfg, and the values read from it on the hot paths. */
public final class HbmConfig {
	private HbmConfig() {
	}

	public static final ConfigStore STORE = new ConfigStore();

	/** The values read often, copied out of the store on each load. */
	public static volatile Runtime RUNTIME = Runtime.of(STORE);

	public record Runtime(boolean enableMOTD, boolean extendedLogging, int farTrackingRange, int toolRecursionDepth) {
		static Runtime of(ConfigStore store) {
			return new Runtime(store.get(ConfigSchema.ENABLE_MOTD), store.get(ConfigSchema.EXTENDED_LOGGING),
					store.get(ConfigSchema.FAR_TRACKING_RANGE), store.get(ConfigSchema.TOOL_RECURSION_DEPTH));
		}
	}

	/** Reads the file and hands the new values to the settings that follow it. */
	public static void load() {
		STORE.load(ConfigFiles.configDir().resolve("hbm_common.cfg"));
		RUNTIME = Runtime.of(STORE);
		InteractionConfig.loadFrom(STORE);
		DoorControls.reload(STORE);
	}
}
