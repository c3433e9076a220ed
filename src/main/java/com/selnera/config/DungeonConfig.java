/*
 * Holds dungeon and structure toggles and spawn settings as mutable statics with their defaults;
 * nothing here reads or validates them.
 */
package com.selnera.config;

public final class DungeonConfig {
	private DungeonConfig() {
	}

	/* General */
	public static int enableDungeons = 2;
	public static boolean enableMines = true;
	public static boolean enableVaults = true;
	/**
	 * Copies GeneralConfig.enable528 once, when this class initialises, so later changes to that
	 * field don't reach this one.
	 */
	public static boolean enable528BosniaSimulator = GeneralConfig.enable528;

	/* Structure spawn rates */
	public static int antennaStructure = 250;
	public static int atomStructure = 500;
	public static int dungeonStructure = 64;
	public static int dudStructure = 500;
	public static int spaceshipStructure = 1000;
	public static int barrelStructure = 5000;
	public static int broadcaster = 5000;
	public static int minefreq = 64;
	public static int vaultfreq = 2500;
	public static int capsuleStructure = 100;
	public static int arcticStructure = 500;
	public static int jungleStructure = 2000;
	public static int pyramidStructure = 4000;
	public static int lanternStructure = 2000;
	public static int blueprintGrid = 5000;
}
