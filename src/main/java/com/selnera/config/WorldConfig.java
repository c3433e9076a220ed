/*
 * Keeps ore and world feature options as static fields initialised to defaults. loadFromConfig
 * reads them in field order: most under category 02_ores with 2.xx keys, and the last two, radfreq
 * and geyserChlorine, under 04_structures with 4.xx keys. Each call passes the field's current
 * value as default and fallback and stores the result back, so the initializers hold until it
 * runs. Booleans switch ore sets and biomes; the ints are counts or 1:n chances per the field
 * comment.
 */
package com.selnera.config;

public final class WorldConfig {
	private WorldConfig() {
	}

	/**
	 * Both category names are used by loadFromConfig; here CATEGORY_STRUCTURES serves only the
	 * hotspot and chlorine geyser keys.
	 */
	public static final String CATEGORY = "02_ores";
	public static final String CATEGORY_STRUCTURES = "04_structures";

	/**
	 * Three dimension switches, read under the 2.D00 to 2.D02 keys.
	 */
	public static boolean overworldOre = true;
	public static boolean netherOre = true;
	public static boolean endOre = true;
	/**
	 * enableCraterBiomes uses key 2.B00; hematite, bauxite and malachite use 2.L00, 2.L01 and
	 * 2.L03, with 2.L02 taken by limestoneSpawn further down.
	 */
	public static boolean enableCraterBiomes = true;
	public static boolean enableHematite = true;
	public static boolean enableBauxite = true;
	public static boolean enableMalachite = true;

	/** Veins per chunk, or 1:n chances for the rare features (bubbles, alexandrite, oil, meteorites, hotspots, geysers). */
	public static int uraniumSpawn = 6;
	public static int titaniumSpawn = 8;
	public static int sulfurSpawn = 5;
	public static int aluminiumSpawn = 7;
	public static int copperSpawn = 12;
	public static int fluoriteSpawn = 6;
	public static int niterSpawn = 6;
	public static int tungstenSpawn = 10;
	public static int leadSpawn = 6;
	public static int berylliumSpawn = 6;
	public static int thoriumSpawn = 7;
	public static int ligniteSpawn = 2;
	public static int asbestosSpawn = 2;
	public static int lithiumSpawn = 6;
	public static int rareSpawn = 6;
	public static int gasShaleSpawn = 5;
	/**
	 * Read as an int like the vein counts; by the field comment, 12 means a 1:12 chance.
	 */
	public static int gasBubbleChance = 12;
	public static int cinnabarSpawn = 1;
	public static int cobaltSpawn = 2;
	/**
	 * Starts at 0, unlike every other count here.
	 */
	public static int explosiveBubbleChance = 0;
	public static int alexandriteChance = 100;
	public static int oilSpawn = 100;
	public static int bedrockOilSpawn = 200;
	/**
	 * By the 1:n reading in the field comment, the default 500 gives each chunk a 1 in 500 chance
	 * of a meteorite.
	 */
	public static int meteoriteSpawn = 500;
	public static int ironClusterSpawn = 4;
	public static int titaniumClusterSpawn = 2;
	public static int aluminiumClusterSpawn = 3;
	public static int copperClusterSpawn = 4;
	public static int limestoneSpawn = 1;
	/**
	 * The nether counts are read under 2.N keys whose names lack a nether prefix; the N is what
	 * keeps 2.N00_uraniumSpawnrate apart from the overworld 2.00_uraniumSpawnrate in the same
	 * category.
	 */
	public static int netherUraniumSpawn = 8;
	public static int netherTungstenSpawn = 10;
	public static int netherSulfurSpawn = 26;
	public static int netherPhosphorusSpawn = 24;
	public static int netherCoalSpawn = 8;
	public static int netherPlutoniumSpawn = 8;
	public static int netherCobaltSpawn = 2;
	/**
	 * The only End count, read under 2.E00_tikiteSpawnrate.
	 */
	public static int endTikiteSpawn = 8;
	/**
	 * radfreq and geyserChlorine are the only options here read under CATEGORY_STRUCTURES; with
	 * the 1:n reading their defaults mean 1 in 5000 and 1 in 3000.
	 */
	public static int radfreq = 5000;
	public static int geyserChlorine = 3000;

	public static void loadFromConfig(Configuration config) {
		overworldOre = config.get(CATEGORY, "2.D00_overworldOres", overworldOre).getBoolean(overworldOre);
		netherOre = config.get(CATEGORY, "2.D01_netherOres", netherOre).getBoolean(netherOre);
		endOre = config.get(CATEGORY, "2.D02_endOres", endOre).getBoolean(endOre);
		enableCraterBiomes = config.get(CATEGORY, "2.B00_enableCraterBiomes", enableCraterBiomes).getBoolean(enableCraterBiomes);
		enableHematite = config.get(CATEGORY, "2.L00_enableHematite", enableHematite).getBoolean(enableHematite);
		enableBauxite = config.get(CATEGORY, "2.L01_enableBauxite", enableBauxite).getBoolean(enableBauxite);
		enableMalachite = config.get(CATEGORY, "2.L03_enableMalachite", enableMalachite).getBoolean(enableMalachite);
		uraniumSpawn = config.get(CATEGORY, "2.00_uraniumSpawnrate", uraniumSpawn).getInt(uraniumSpawn);
		titaniumSpawn = config.get(CATEGORY, "2.01_titaniumSpawnrate", titaniumSpawn).getInt(titaniumSpawn);
		sulfurSpawn = config.get(CATEGORY, "2.02_sulfurSpawnrate", sulfurSpawn).getInt(sulfurSpawn);
		aluminiumSpawn = config.get(CATEGORY, "2.03_aluminiumSpawnrate", aluminiumSpawn).getInt(aluminiumSpawn);
		copperSpawn = config.get(CATEGORY, "2.04_copperSpawnrate", copperSpawn).getInt(copperSpawn);
		fluoriteSpawn = config.get(CATEGORY, "2.05_fluoriteSpawnrate", fluoriteSpawn).getInt(fluoriteSpawn);
		niterSpawn = config.get(CATEGORY, "2.06_niterSpawnrate", niterSpawn).getInt(niterSpawn);
		tungstenSpawn = config.get(CATEGORY, "2.07_tungstenSpawnrate", tungstenSpawn).getInt(tungstenSpawn);
		leadSpawn = config.get(CATEGORY, "2.08_leadSpawnrate", leadSpawn).getInt(leadSpawn);
		berylliumSpawn = config.get(CATEGORY, "2.09_berylliumSpawnrate", berylliumSpawn).getInt(berylliumSpawn);
		thoriumSpawn = config.get(CATEGORY, "2.10_thoriumSpawnrate", thoriumSpawn).getInt(thoriumSpawn);
		ligniteSpawn = config.get(CATEGORY, "2.11_ligniteSpawnrate", ligniteSpawn).getInt(ligniteSpawn);
		// Keys are written with SpawnRate from here on, while those above use Spawnrate; each
		// string is passed as is, so an edit changes which entry is read.
		asbestosSpawn = config.get(CATEGORY, "2.12_asbestosSpawnRate", asbestosSpawn).getInt(asbestosSpawn);
		lithiumSpawn = config.get(CATEGORY, "2.13_lithiumSpawnRate", lithiumSpawn).getInt(lithiumSpawn);
		rareSpawn = config.get(CATEGORY, "2.14_rareEarthSpawnRate", rareSpawn).getInt(rareSpawn);
		gasShaleSpawn = config.get(CATEGORY, "2.16_gasShaleSpawnRate", gasShaleSpawn).getInt(gasShaleSpawn);
		gasBubbleChance = config.get(CATEGORY, "2.17_gasBubbleSpawnRate", gasBubbleChance).getInt(gasBubbleChance);
		// The cinnabar field is read under the key 2.18_cinnebarSpawnRate, and the cobalt key
		// below also starts with 2.18; the full strings differ, so the two entries are read
		// separately.
		cinnabarSpawn = config.get(CATEGORY, "2.18_cinnebarSpawnRate", cinnabarSpawn).getInt(cinnabarSpawn);
		cobaltSpawn = config.get(CATEGORY, "2.18_cobaltSpawnRate", cobaltSpawn).getInt(cobaltSpawn);
		explosiveBubbleChance = config.get(CATEGORY, "2.19_explosiveBubbleSpawnRate", explosiveBubbleChance).getInt(explosiveBubbleChance);
		alexandriteChance = config.get(CATEGORY, "2.20_alexandriteSpawnRate", alexandriteChance).getInt(alexandriteChance);
		oilSpawn = config.get(CATEGORY, "2.21_oilSpawnRate", oilSpawn).getInt(oilSpawn);
		bedrockOilSpawn = config.get(CATEGORY, "2.22_bedrockOilSpawnRate", bedrockOilSpawn).getInt(bedrockOilSpawn);
		meteoriteSpawn = config.get(CATEGORY, "2.23_meteoriteSpawnRate", meteoriteSpawn).getInt(meteoriteSpawn);
		// Cluster counts use the 2.C00 to 2.C03 keys.
		ironClusterSpawn = config.get(CATEGORY, "2.C00_ironClusterSpawn", ironClusterSpawn).getInt(ironClusterSpawn);
		titaniumClusterSpawn = config.get(CATEGORY, "2.C01_titaniumClusterSpawn", titaniumClusterSpawn).getInt(titaniumClusterSpawn);
		aluminiumClusterSpawn = config.get(CATEGORY, "2.C02_aluminiumClusterSpawn", aluminiumClusterSpawn).getInt(aluminiumClusterSpawn);
		copperClusterSpawn = config.get(CATEGORY, "2.C03_copperClusterSpawn", copperClusterSpawn).getInt(copperClusterSpawn);
		// limestoneSpawn is read here, among the clusters, though its key 2.L02 sits with the 2.L
		// switches.
		limestoneSpawn = config.get(CATEGORY, "2.L02_limestoneSpawn", limestoneSpawn).getInt(limestoneSpawn);
		netherUraniumSpawn = config.get(CATEGORY, "2.N00_uraniumSpawnrate", netherUraniumSpawn).getInt(netherUraniumSpawn);
		netherTungstenSpawn = config.get(CATEGORY, "2.N01_tungstenSpawnrate", netherTungstenSpawn).getInt(netherTungstenSpawn);
		netherSulfurSpawn = config.get(CATEGORY, "2.N02_sulfurSpawnrate", netherSulfurSpawn).getInt(netherSulfurSpawn);
		netherPhosphorusSpawn = config.get(CATEGORY, "2.N03_phosphorusSpawnrate", netherPhosphorusSpawn).getInt(netherPhosphorusSpawn);
		netherCoalSpawn = config.get(CATEGORY, "2.N04_coalSpawnrate", netherCoalSpawn).getInt(netherCoalSpawn);
		netherPlutoniumSpawn = config.get(CATEGORY, "2.N05_plutoniumSpawnrate", netherPlutoniumSpawn).getInt(netherPlutoniumSpawn);
		netherCobaltSpawn = config.get(CATEGORY, "2.N06_cobaltSpawnrate", netherCobaltSpawn).getInt(netherCobaltSpawn);
		endTikiteSpawn = config.get(CATEGORY, "2.E00_tikiteSpawnrate", endTikiteSpawn).getInt(endTikiteSpawn);
		radfreq = config.get(CATEGORY_STRUCTURES, "4.15_radHotspotSpawn", radfreq).getInt(radfreq);
		geyserChlorine = config.get(CATEGORY_STRUCTURES, "4.18_geyserChlorineSpawn", geyserChlorine).getInt(geyserChlorine);
	}
}
