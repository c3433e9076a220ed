/*
 * Keeps the mob options of category 12_mobs as static fields whose initializers act as defaults.
 * loadFromConfig overwrites each field in turn, passing its prior value as the default, so until
 * it runs every field holds its initializer.
 */
package com.selnera.config;

public final class MobConfig {
	private MobConfig() {
	}

	public static final String CATEGORY = "12_mobs";

	public static boolean enableMobGear = true;
	public static boolean enableMobWeapons = true;
	public static double mobWeaponSootReduction = 10D;
	public static boolean enableDucks = true;
	public static boolean enableHives = true;
	public static int hiveSpawn = 256;
	public static boolean rampantMode = false;
	public static double rampantSmokeStackOverride = 0.4D;

	public static void loadFromConfig(Configuration config) {
		enableMobGear = config.get(CATEGORY, "12.00_enableMobGear", enableMobGear, "Whether zombies and skeletons spawn with gear").getBoolean(enableMobGear);
		enableMobWeapons = config.get(CATEGORY, "12.01_enableMobWeapons", enableMobWeapons, "Whether mobs spawn with guns").getBoolean(enableMobWeapons);
		mobWeaponSootReduction = config.get(CATEGORY, "12.02_mobWeaponSootReduction", mobWeaponSootReduction, "Soot subtracted before the mob weapon roll").getDouble(mobWeaponSootReduction);
		// This call, like those for enableHives and rampantMode, uses the overload without a
		// description string.
		enableDucks = config.get(CATEGORY, "12.03_enableDucks", enableDucks).getBoolean(enableDucks);
		// The G and R letters in these keys keep them apart from the numbered 12.0x keys of the
		// same category.
		enableHives = config.get(CATEGORY, "12.G00_enableHives", enableHives).getBoolean(enableHives);
		hiveSpawn = config.get(CATEGORY, "12.G01_hiveSpawn", hiveSpawn, "1:n chance per chunk for a glyphid hive").getInt(hiveSpawn);
		rampantMode = config.get(CATEGORY, "12.R00_rampantMode", rampantMode).getBoolean(rampantMode);
		rampantSmokeStackOverride = config.get(CATEGORY, "12.R01_rampantSmokeStackOverride", rampantSmokeStackOverride, "Share of pollution smokestacks let out in rampant mode").getDouble(rampantSmokeStackOverride);
	}
}
