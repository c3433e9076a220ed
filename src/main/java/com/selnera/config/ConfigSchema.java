/*
 * Declares each option of the common file as a ConfigEntry constant, grouped under three category
 * names, and gathers them in ALL. ConfigStore.load reads every entry of ALL in order and saves the
 * file. An option is read only if it is listed in ALL. A constant left out of ALL makes
 * ConfigStore.get return its default forever.
 */
package com.selnera.config;

import java.util.List;

/** Every option of the common config file hbm_common.cfg. */
public final class ConfigSchema {
	private ConfigSchema() {
	}

	public static final String GENERAL = "general";
	public static final String INTERACTION = "interaction";
	public static final String DOORS = "doors";

	/**
	 * This option and the next three are copied into HbmConfig.Runtime after each load.
	 */
	public static final ConfigEntry<Boolean> ENABLE_MOTD = ConfigEntry.bool(GENERAL, "enableMOTD", true,
			"Whether joining players are greeted with the mod's version");
	public static final ConfigEntry<Boolean> EXTENDED_LOGGING = ConfigEntry.bool(GENERAL, "extendedLogging", false,
			"Whether grenades and similar events are logged");
	public static final ConfigEntry<Integer> FAR_TRACKING_RANGE = ConfigEntry.integer(GENERAL, "farTrackingRange", 1024,
			"Largest distance in blocks at which far-view players still track entities");
	public static final ConfigEntry<Integer> TOOL_RECURSION_DEPTH = ConfigEntry.integer(GENERAL, "toolRecursionDepth", 1000,
			"Largest number of steps of the vein miner ability");
	public static final ConfigEntry<Boolean> CHECK_FOR_UPDATES = ConfigEntry.bool(GENERAL, "checkForUpdates", true,
			"Whether the client looks for a newer version");

	public static final ConfigEntry<Boolean> CRATE_OPEN_HELD = ConfigEntry.bool(INTERACTION, "crateOpenHeld", true,
			"Whether crates can be opened while held");
	/**
	 * The constant's name and its file key differ; the file key is recipeViewerHidesSecrets.
	 */
	public static final ConfigEntry<Boolean> JEI_HIDE_SECRETS = ConfigEntry.bool(INTERACTION, "recipeViewerHidesSecrets", true,
			"Whether the recipe viewer hides secret items");

	/**
	 * The door lists default to empty, so no door is affected until the file names one. strings()
	 * wraps what is read in List.of, so callers get an unmodifiable list.
	 */
	public static final ConfigEntry<List<String>> DOOR_PULSE = ConfigEntry.strings(DOORS, "pulse", List.of(),
			"Doors (ids or #tags) that close again after a redstone pulse");
	public static final ConfigEntry<List<String>> DOOR_TOOLABLE = ConfigEntry.strings(DOORS, "toolable", List.of(),
			"Doors (ids or #tags) that can be switched to redstone-only with a screwdriver");
	public static final ConfigEntry<List<String>> DOOR_REDSTONE_ONLY = ConfigEntry.strings(DOORS, "redstoneOnly", List.of(),
			"Doors (ids or #tags) that open only by redstone");

	/**
	 * The order here is the order in which ConfigStore.load reads the entries.
	 */
	public static final List<ConfigEntry<?>> ALL = List.of(ENABLE_MOTD, EXTENDED_LOGGING, FAR_TRACKING_RANGE,
			TOOL_RECURSION_DEPTH, CHECK_FOR_UPDATES, CRATE_OPEN_HELD, JEI_HIDE_SECRETS, DOOR_PULSE, DOOR_TOOLABLE,
			DOOR_REDSTONE_ONLY);
}
