/*
 * Holds the general, 528 and LBSM switches in mutable static fields, with each initializer serving
 * as the built-in value. loadFromConfig refills every field from a Configuration under one of
 * three category names. The 528 keys use the prefix X528_ and the LBSM keys use LBSM_.
 * logDiagnostics returns enableExtendedLogging, so its answer follows the last load.
 */
package com.selnera.config;

public final class GeneralConfig {
	private GeneralConfig() {
	}

	public static final String CATEGORY_GENERAL = "01_general";
	/**
	 * The 528 options below are read under this category, each with a key starting X528_.
	 */
	public static final String CATEGORY_528 = "528";
	/**
	 * The LBSM options are read under this category, each with a key starting LBSM_.
	 */
	public static final String CATEGORY_LBSM = "lbsm";

	/**
	 * enableRad (key 1.06_enableRadHotspotSpawn) covers hotspot spawning. enableRads (key
	 * 1.07_enableRads) covers chunk radiation. They are separate options with near-identical
	 * names.
	 */
	public static boolean enableRad = true;
	public static boolean enableRads = true;
	public static boolean enablePlutoniumOre = false;
	public static boolean enableCarbonMonoxide = true;
	public static boolean enableExplosiveGas = true;
	public static boolean enableFlammableGas = true;
	public static boolean enableRadon = true;
	/**
	 * Described in the file as a 1:n chance per random tick. loadFromConfig copies whatever int
	 * the file holds without clamping it.
	 */
	public static int radonDecayChance = 100;
	public static boolean denseRadonFallout = true;
	public static boolean enableImpactWorldProvider = true;
	public static boolean enableCataclysm = false;
	public static boolean enableKeybindOverlap = true;
	public static boolean enableSkyboxes = true;
	public static boolean enableExtendedLogging = false;
	public static boolean enableExpensiveMode = false;

	public static boolean enable528 = false;
	public static boolean enable528ColtanSpawn = false;
	public static int coltanRate = 2;
	public static boolean enable528ExplosiveEnergistics = false;

	public static boolean enableLBSM = false;
	public static boolean enableLBSMShorterDecay = true;
	public static boolean enableLBSMSafeCrates = true;

	/** Whether the long-running jobs (nuke rays, fallout) log their timings. */
	public static boolean logDiagnostics() {
		// Before loadFromConfig runs this returns the initializer, false.
		return enableExtendedLogging;
	}

	/**
	 * As in BombConfig, the current field value is both the stored default and the read fallback.
	 * The keys are not read in number order: 1.02 comes after 1.07.
	 */
	public static void loadFromConfig(Configuration config) {
		enableRad = config.get(CATEGORY_GENERAL, "1.06_enableRadHotspotSpawn", enableRad, "Whether radiation hotspots spawn").getBoolean(enableRad);
		enableRads = config.get(CATEGORY_GENERAL, "1.07_enableRads", enableRads, "Whether chunk radiation is simulated").getBoolean(enableRads);
		enablePlutoniumOre = config.get(CATEGORY_GENERAL, "1.02_enablePlutoniumNetherOre", enablePlutoniumOre, "Whether plutonium ore spawns in the nether").getBoolean(enablePlutoniumOre);
		enableCarbonMonoxide = config.get(CATEGORY_GENERAL, "1.08_enableCarbonMonoxide", enableCarbonMonoxide, "Whether carbon monoxide hurts entities").getBoolean(enableCarbonMonoxide);
		enableExplosiveGas = config.get(CATEGORY_GENERAL, "1.09_enableExplosiveGas", enableExplosiveGas, "Whether explosive gas can be set off").getBoolean(enableExplosiveGas);
		enableFlammableGas = config.get(CATEGORY_GENERAL, "1.10_enableFlammableGas", enableFlammableGas, "Whether flammable gas catches fire").getBoolean(enableFlammableGas);
		enableRadon = config.get(CATEGORY_GENERAL, "1.11_enableRadon", enableRadon, "Whether radon gas spreads").getBoolean(enableRadon);
		radonDecayChance = config.get(CATEGORY_GENERAL, "1.12_radonDecayChance", radonDecayChance, "1:n chance per random tick that radon decays").getInt(radonDecayChance);
		denseRadonFallout = config.get(CATEGORY_GENERAL, "1.13_denseRadonFallout", denseRadonFallout, "Whether dense radon leaves fallout when it decays").getBoolean(denseRadonFallout);
		enableImpactWorldProvider = config.get(CATEGORY_GENERAL, "1.14_enableImpactWorldProvider", enableImpactWorldProvider, "Whether the sky darkens after an impact").getBoolean(enableImpactWorldProvider);
		// enableCataclysm, enableSkyboxes, enableExpensiveMode and the 528 and LBSM options are
		// stored without a description.
		enableCataclysm = config.get(CATEGORY_GENERAL, "1.15_enableCataclysm", enableCataclysm).getBoolean(enableCataclysm);
		enableKeybindOverlap = config.get(CATEGORY_GENERAL, "1.16_enableKeybindOverlap", enableKeybindOverlap, "Whether the mod's keys fire even when bound to the same key as another").getBoolean(enableKeybindOverlap);
		enableSkyboxes = config.get(CATEGORY_GENERAL, "1.17_enableSkyboxes", enableSkyboxes).getBoolean(enableSkyboxes);
		// This field is separate from ConfigSchema.EXTENDED_LOGGING, which lives in ConfigStore.
		// Changing one does not change the other.
		enableExtendedLogging = config.get(CATEGORY_GENERAL, "1.18_enableExtendedLogging", enableExtendedLogging, "Logs timings of explosions and fallout").getBoolean(enableExtendedLogging);
		enableExpensiveMode = config.get(CATEGORY_GENERAL, "1.19_enableExpensiveMode", enableExpensiveMode).getBoolean(enableExpensiveMode);

		enable528 = config.get(CATEGORY_528, "X528_enable528Mode", enable528).getBoolean(enable528);
		enable528ColtanSpawn = config.get(CATEGORY_528, "X528_enableColtanSpawning", enable528ColtanSpawn).getBoolean(enable528ColtanSpawn);
		// coltanRate is stored as an int from the file with no range check.
		coltanRate = config.get(CATEGORY_528, "X528_oreColtanFrequency", coltanRate).getInt(coltanRate);
		enable528ExplosiveEnergistics = config.get(CATEGORY_528, "X528_enableExplosiveEnergistics", enable528ExplosiveEnergistics).getBoolean(enable528ExplosiveEnergistics);

		// enableLBSM is read independently of its two sub-options, which load their own values
		// whether or not it is set.
		enableLBSM = config.get(CATEGORY_LBSM, "LBSM_enable", enableLBSM).getBoolean(enableLBSM);
		enableLBSMShorterDecay = config.get(CATEGORY_LBSM, "LBSM_shorterDecay", enableLBSMShorterDecay).getBoolean(enableLBSMShorterDecay);
		enableLBSMSafeCrates = config.get(CATEGORY_LBSM, "LBSM_safeCrates", enableLBSMSafeCrates).getBoolean(enableLBSMSafeCrates);
	}
}
