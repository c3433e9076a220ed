/*
 * Holds blast radii and nuke and fallout switches in mutable static fields. Each field's
 * initializer is the built-in value, and readers see it until loadFromConfig runs. loadFromConfig
 * then overwrites every field from a Configuration. Blast options go under CATEGORY and fallout
 * timing options under CATEGORY_FALLOUT. Keys carry numbered prefixes ("3.nn_" and "F.nn_") that
 * do not always match the field names.
 */
package com.selnera.config;

public final class BombConfig {
	private BombConfig() {
	}

	/**
	 * loadFromConfig reads every radius, cloud, lifespan and carving option under this category.
	 * The fallout pacing options use CATEGORY_FALLOUT.
	 */
	public static final String CATEGORY = "03_nukes";
	public static final String CATEGORY_FALLOUT = "03_nukes_fallout";

	/**
	 * Every radius initializer is also the default handed to config.get, so editing it changes the
	 * value used when the file has no entry.
	 */
	public static int gadgetRadius = 150;
	public static int boyRadius = 120;
	public static int manRadius = 175;
	public static int mikeRadius = 250;
	public static int tsarRadius = 500;
	public static int prototypeRadius = 150;
	public static int fleijaRadius = 50;
	public static int soliniumRadius = 150;
	public static int n2Radius = 200;
	public static int missileRadius = 100;
	public static int fatmanRadius = 35;
	public static int aSchrabRadius = 60;
	/**
	 * Stored under the key 3.12_enableMushroomClouds, not under the field's name.
	 */
	public static boolean enableNukeClouds = true;
	public static boolean disableNuclear = false;
	/** Milliseconds of work per tick for explosions and fallout. */
	public static int mk5 = 50;
	/** Ticks between two fallout steps. */
	public static int fDelay = 4;
	/** Fallout radius in percent of the blast radius. */
	public static int falloutRange = 100;
	/**
	 * Read in the fallout category as F.03_falloutClaimWindow, described in the file as the
	 * columns a fallout worker claims at a time.
	 */
	public static int falloutClaimWindow = 64;
	public static boolean falloutNeighbourUpdates = true;
	public static boolean falloutShapeUpdates = true;
	public static boolean craterSectionCarve = true;
	/** Seconds after which a saved explosion is dropped; 0 keeps it. */
	public static int limitExplosionLifespan = 0;

	/**
	 * Every line passes the field's current value both as the default to config.get and as the
	 * fallback to getInt or getBoolean. A second call therefore falls back to what the first call
	 * loaded, not to the initializers.
	 */
	public static void loadFromConfig(Configuration config) {
		gadgetRadius = config.get(CATEGORY, "3.00_gadgetRadius", gadgetRadius).getInt(gadgetRadius);
		boyRadius = config.get(CATEGORY, "3.01_boyRadius", boyRadius).getInt(boyRadius);
		manRadius = config.get(CATEGORY, "3.02_manRadius", manRadius).getInt(manRadius);
		mikeRadius = config.get(CATEGORY, "3.03_mikeRadius", mikeRadius).getInt(mikeRadius);
		tsarRadius = config.get(CATEGORY, "3.04_tsarRadius", tsarRadius).getInt(tsarRadius);
		prototypeRadius = config.get(CATEGORY, "3.05_prototypeRadius", prototypeRadius).getInt(prototypeRadius);
		fleijaRadius = config.get(CATEGORY, "3.06_fleijaRadius", fleijaRadius).getInt(fleijaRadius);
		soliniumRadius = config.get(CATEGORY, "3.07_soliniumRadius", soliniumRadius).getInt(soliniumRadius);
		n2Radius = config.get(CATEGORY, "3.08_n2Radius", n2Radius).getInt(n2Radius);
		missileRadius = config.get(CATEGORY, "3.09_missileRadius", missileRadius).getInt(missileRadius);
		// Only the four-argument get calls attach a description to the entry; the three-argument
		// ones, such as the radii above, store none.
		fatmanRadius = config.get(CATEGORY, "3.10_fatmanRadius", fatmanRadius, "Radius of the mini nukes").getInt(fatmanRadius);
		aSchrabRadius = config.get(CATEGORY, "3.11_aSchrabRadius", aSchrabRadius).getInt(aSchrabRadius);
		enableNukeClouds = config.get(CATEGORY, "3.12_enableMushroomClouds", enableNukeClouds).getBoolean(enableNukeClouds);
		disableNuclear = config.get(CATEGORY, "3.13_disableNuclear", disableNuclear, "Whether nuclear blasts leave no fallout").getBoolean(disableNuclear);
		limitExplosionLifespan = config.get(CATEGORY, "3.14_limitExplosionLifespan", limitExplosionLifespan, "Seconds after which a saved explosion is dropped, 0 for never").getInt(limitExplosionLifespan);
		craterSectionCarve = config.get(CATEGORY, "3.15_craterSectionCarve", craterSectionCarve, "Whether craters are carved a chunk section at a time").getBoolean(craterSectionCarve);

		// mk5 is stored under the key F.00_mk5BlastTime and fDelay under F.01_falloutDelay, both
		// in the fallout category.
		mk5 = config.get(CATEGORY_FALLOUT, "F.00_mk5BlastTime", mk5, "Milliseconds per tick given to explosions and fallout").getInt(mk5);
		fDelay = config.get(CATEGORY_FALLOUT, "F.01_falloutDelay", fDelay, "Ticks between two fallout steps").getInt(fDelay);
		falloutRange = config.get(CATEGORY_FALLOUT, "F.02_falloutRange", falloutRange, "Fallout radius in percent of the blast radius").getInt(falloutRange);
		falloutClaimWindow = config.get(CATEGORY_FALLOUT, "F.03_falloutClaimWindow", falloutClaimWindow, "Columns a fallout worker claims at a time").getInt(falloutClaimWindow);
		falloutNeighbourUpdates = config.get(CATEGORY_FALLOUT, "F.04_falloutNeighbourUpdates", falloutNeighbourUpdates).getBoolean(falloutNeighbourUpdates);
		falloutShapeUpdates = config.get(CATEGORY_FALLOUT, "F.05_falloutShapeUpdates", falloutShapeUpdates).getBoolean(falloutShapeUpdates);
	}
}
