/*
 * Keeps four server switches in ConfigWrapper objects, which stay the same instances while
 * initConfig replaces their values. initConfig opens hbm_server.cfg, loads it, sets each wrapper
 * through load and then saves.
 */
package com.selnera.config;

import com.selnera.config.RunningConfig.ConfigWrapper;

import dev.golem.core.platform.ConfigFiles;

public final class ServerConfig {
	private ServerConfig() {
	}

	public static final String CATEGORY = "server";

	/**
	 * The final modifier fixes the wrapper objects; only what they hold changes.
	 */
	public static final ConfigWrapper<Boolean> ENTITY_TAINT_TRAILS = new ConfigWrapper<>(true);
	public static final ConfigWrapper<Boolean> CRATE_OPEN_HELD = new ConfigWrapper<>(true);
	public static final ConfigWrapper<Boolean> CRATE_KEEP_CONTENTS = new ConfigWrapper<>(true);
	public static final ConfigWrapper<Boolean> STRUCTURE_DEBUG = new ConfigWrapper<>(false);

	/** Reads hbm_server.cfg from the config directory and writes it back with any new defaults. */
	public static void initConfig() {
		Configuration config = new Configuration(ConfigFiles.configDir().resolve("hbm_server.cfg"));
		config.load();
		load(config, ENTITY_TAINT_TRAILS, "entityTaintTrails", "Whether tainted entities leave taint behind");
		load(config, CRATE_OPEN_HELD, "crateOpenHeld", "Whether crates can be opened while held");
		load(config, CRATE_KEEP_CONTENTS, "crateKeepContents", "Whether broken crates keep their contents");
		load(config, STRUCTURE_DEBUG, "structureDebug", "Whether structure placement is logged");
		config.save();
	}

	private static void load(Configuration config, ConfigWrapper<Boolean> entry, String key, String comment) {
		// The wrapper's current value is both the default handed to get and the fallback for
		// getBoolean, so whatever it held before the call stays its default.
		entry.set(config.get(CATEGORY, key, entry.get(), comment).getBoolean(entry.get()));
	}
}
