/*
 * Keeps the radiation and pollution options of category 06_radiation as static fields initialised
 * to their defaults. loadFromConfig reads every one in field order under keys 6.00 to 6.13. It
 * hands each field's current value to the config as default and fallback, so the initializers hold
 * until it runs.
 */
package com.selnera.config;

public final class RadiationConfig {
	private RadiationConfig() {
	}

	public static final String CATEGORY = "06_radiation";

	public static boolean enableChunkRads = true;
	public static int radTickRate = 20;
	/**
	 * Half-life and diffusivity are doubles counted per second, while radTickRate and hazardRate
	 * count ticks, as their option texts say.
	 */
	public static double radHalfLifeSeconds = 600D;
	public static double radDiffusivity = 0.05D;
	public static boolean worldRadEffects = true;
	public static int fogRad = 100;
	public static int fogCh = 20;
	public static int hazardRate = 5;
	public static boolean enableContaminationOnGround = true;

	/**
	 * The pollution options share the category and continue the key numbering at 6.09 after the
	 * radiation ones.
	 */
	public static boolean enablePollution = true;
	public static boolean enableLeadFromBlocks = true;
	public static boolean enableSootFog = true;
	/**
	 * By the option texts, fog starts above 35 soot and reaches full strength 120 above that,
	 * which is 155 soot with both defaults.
	 */
	public static double sootFogThreshold = 35D;
	public static double sootFogDivisor = 120D;

	public static void loadFromConfig(Configuration config) {
		enableChunkRads = config.get(CATEGORY, "6.00_enableChunkRads", enableChunkRads, "Whether radiation spreads through chunks").getBoolean(enableChunkRads);
		radTickRate = config.get(CATEGORY, "6.01_radTickRate", radTickRate, "Ticks between two radiation updates").getInt(radTickRate);
		radHalfLifeSeconds = config.get(CATEGORY, "6.02_radHalfLifeSeconds", radHalfLifeSeconds, "Seconds until chunk radiation has halved").getDouble(radHalfLifeSeconds);
		radDiffusivity = config.get(CATEGORY, "6.03_radDiffusivity", radDiffusivity, "Share of radiation that spreads to neighbouring chunks per second").getDouble(radDiffusivity);
		worldRadEffects = config.get(CATEGORY, "6.04_worldRadEffects", worldRadEffects, "Whether strong radiation changes blocks").getBoolean(worldRadEffects);
		fogRad = config.get(CATEGORY, "6.05_fogRad", fogRad, "Chunk radiation above which radiation fog appears").getInt(fogRad);
		// fogCh is a 1:n chance, so the default 20 means about one update in twenty spawns a
		// particle, per the option text.
		fogCh = config.get(CATEGORY, "6.06_fogCh", fogCh, "1:n chance per update that a fog particle spawns").getInt(fogCh);
		hazardRate = config.get(CATEGORY, "6.07_hazardRate", hazardRate, "Ticks between two hazard updates of an inventory").getInt(hazardRate);
		enableContaminationOnGround = config.get(CATEGORY, "6.08_enableContaminationOnGround", enableContaminationOnGround, "Whether dropped items contaminate their surroundings").getBoolean(enableContaminationOnGround);
		// No description string is given here or for enableSootFog.
		enablePollution = config.get(CATEGORY, "6.09_enablePollution", enablePollution).getBoolean(enablePollution);
		enableLeadFromBlocks = config.get(CATEGORY, "6.10_enableLeadFromBlocks", enableLeadFromBlocks, "Whether breaking blocks in heavy-metal pollution poisons").getBoolean(enableLeadFromBlocks);
		enableSootFog = config.get(CATEGORY, "6.11_enableSootFog", enableSootFog).getBoolean(enableSootFog);
		sootFogThreshold = config.get(CATEGORY, "6.12_sootFogThreshold", sootFogThreshold, "Soot above which fog appears").getDouble(sootFogThreshold);
		sootFogDivisor = config.get(CATEGORY, "6.13_sootFogDivisor", sootFogDivisor, "Soot above the threshold for full fog").getDouble(sootFogDivisor);
	}
}
