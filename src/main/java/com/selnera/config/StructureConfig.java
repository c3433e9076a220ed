/*
 * Keeps the world structure options of category 05_structures as static fields: two on/off
 * switches, one integer weight per structure, two null weights and a chunk range. loadFromConfig
 * reads them all in field order under keys 5.00 to 5.44, each through the overload without a
 * description string. It passes the field's current value as default and as fallback, so the
 * initializers hold until it runs and the config then replaces them.
 */
package com.selnera.config;

public final class StructureConfig {
	private StructureConfig() {
	}

	/**
	 * The 05 prefix matches the 5.xx keys below; WorldConfig reads its 4.xx structure keys under a
	 * different category, 04_structures.
	 */
	public static final String CATEGORY = "05_structures";

	/**
	 * The two switches come first in both the fields and the keys, at 5.00 and 5.01.
	 */
	public static boolean enableOceanStructures = true;
	public static boolean enableRuins = true;

	/** Spawn weights of the component structures; 0 turns one off. */
	public static int spireSpawnWeight = 8;
	/**
	 * Every structure weight from here to submarineSpawnWeight starts at 8, so with untouched
	 * defaults each of them has the same weight.
	 */
	public static int featuresSpawnWeight = 8;
	public static int bunkerSpawnWeight = 8;
	public static int vertibirdSpawnWeight = 8;
	public static int vertibirdCrashedSpawnWeight = 8;
	public static int beachedPatrolSpawnWeight = 8;
	public static int aircraftCarrierSpawnWeight = 8;
	public static int oilRigSpawnWeight = 8;
	public static int lighthouseSpawnWeight = 8;
	public static int dishSpawnWeight = 8;
	public static int waterPumpSpawnWeight = 8;
	public static int forestChemSpawnWeight = 8;
	public static int laboratorySpawnWeight = 8;
	public static int forestPostSpawnWeight = 8;
	public static int radioSpawnWeight = 8;
	public static int factorySpawnWeight = 8;
	public static int craneSpawnWeight = 8;
	public static int broadcastingTowerSpawnWeight = 8;
	/**
	 * plane1 and plane2, like desertShack1 to 3, are separate weights with their own keys, so each
	 * variant is tuned on its own.
	 */
	public static int plane1SpawnWeight = 8;
	public static int plane2SpawnWeight = 8;
	public static int desertShack1SpawnWeight = 8;
	public static int desertShack2SpawnWeight = 8;
	public static int desertShack3SpawnWeight = 8;
	public static int deadDishSmallSpawnWeight = 8;
	/**
	 * The ten ruins weights A to J take keys 5.26 to 5.35 in letter order.
	 */
	public static int ruinsASpawnWeight = 8;
	public static int ruinsBSpawnWeight = 8;
	public static int ruinsCSpawnWeight = 8;
	public static int ruinsDSpawnWeight = 8;
	public static int ruinsESpawnWeight = 8;
	public static int ruinsFSpawnWeight = 8;
	public static int ruinsGSpawnWeight = 8;
	public static int ruinsHSpawnWeight = 8;
	public static int ruinsISpawnWeight = 8;
	public static int ruinsJSpawnWeight = 8;
	/**
	 * towerBase through submarine close the run of weights at 8, under keys 5.36 to 5.40.
	 */
	public static int towerBaseSpawnWeight = 8;
	public static int falloutShelterHouseSpawnWeight = 8;
	public static int abandonedArcticStationSpawnWeight = 8;
	public static int militaryBaseSpawnWeight = 8;
	public static int submarineSpawnWeight = 8;
	/**
	 * The two null weights are the only weights here that start at 0 rather than 8.
	 */
	public static int plainsNullWeight = 0;
	public static int oceanNullWeight = 0;
	/**
	 * Chunk range defaults are at most 24 and at least 12; each bound is read on its own, at 5.43
	 * and 5.44.
	 */
	public static int structureMaxChunks = 24;
	public static int structureMinChunks = 12;

	/**
	 * Each line passes its field's value from before the call twice, as default to get and as
	 * fallback to getBoolean or getInt, and stores the result back into the same field.
	 */
	public static void loadFromConfig(Configuration config) {
		// Booleans come from getBoolean, all other options here from getInt.
		enableOceanStructures = config.get(CATEGORY, "5.00_enableOceanStructures", enableOceanStructures).getBoolean(enableOceanStructures);
		enableRuins = config.get(CATEGORY, "5.01_enableRuins", enableRuins).getBoolean(enableRuins);
		// Key numbers rise by one per line from 5.02 here to 5.44 at the end, in the same order as
		// the fields.
		spireSpawnWeight = config.get(CATEGORY, "5.02_spireSpawnWeight", spireSpawnWeight).getInt(spireSpawnWeight);
		featuresSpawnWeight = config.get(CATEGORY, "5.03_featuresSpawnWeight", featuresSpawnWeight).getInt(featuresSpawnWeight);
		bunkerSpawnWeight = config.get(CATEGORY, "5.04_bunkerSpawnWeight", bunkerSpawnWeight).getInt(bunkerSpawnWeight);
		vertibirdSpawnWeight = config.get(CATEGORY, "5.05_vertibirdSpawnWeight", vertibirdSpawnWeight).getInt(vertibirdSpawnWeight);
		vertibirdCrashedSpawnWeight = config.get(CATEGORY, "5.06_vertibirdCrashedSpawnWeight", vertibirdCrashedSpawnWeight).getInt(vertibirdCrashedSpawnWeight);
		beachedPatrolSpawnWeight = config.get(CATEGORY, "5.07_beachedPatrolSpawnWeight", beachedPatrolSpawnWeight).getInt(beachedPatrolSpawnWeight);
		aircraftCarrierSpawnWeight = config.get(CATEGORY, "5.08_aircraftCarrierSpawnWeight", aircraftCarrierSpawnWeight).getInt(aircraftCarrierSpawnWeight);
		oilRigSpawnWeight = config.get(CATEGORY, "5.09_oilRigSpawnWeight", oilRigSpawnWeight).getInt(oilRigSpawnWeight);
		lighthouseSpawnWeight = config.get(CATEGORY, "5.10_lighthouseSpawnWeight", lighthouseSpawnWeight).getInt(lighthouseSpawnWeight);
		dishSpawnWeight = config.get(CATEGORY, "5.11_dishSpawnWeight", dishSpawnWeight).getInt(dishSpawnWeight);
		waterPumpSpawnWeight = config.get(CATEGORY, "5.12_waterPumpSpawnWeight", waterPumpSpawnWeight).getInt(waterPumpSpawnWeight);
		forestChemSpawnWeight = config.get(CATEGORY, "5.13_forestChemSpawnWeight", forestChemSpawnWeight).getInt(forestChemSpawnWeight);
		laboratorySpawnWeight = config.get(CATEGORY, "5.14_laboratorySpawnWeight", laboratorySpawnWeight).getInt(laboratorySpawnWeight);
		forestPostSpawnWeight = config.get(CATEGORY, "5.15_forestPostSpawnWeight", forestPostSpawnWeight).getInt(forestPostSpawnWeight);
		radioSpawnWeight = config.get(CATEGORY, "5.16_radioSpawnWeight", radioSpawnWeight).getInt(radioSpawnWeight);
		factorySpawnWeight = config.get(CATEGORY, "5.17_factorySpawnWeight", factorySpawnWeight).getInt(factorySpawnWeight);
		craneSpawnWeight = config.get(CATEGORY, "5.18_craneSpawnWeight", craneSpawnWeight).getInt(craneSpawnWeight);
		broadcastingTowerSpawnWeight = config.get(CATEGORY, "5.19_broadcastingTowerSpawnWeight", broadcastingTowerSpawnWeight).getInt(broadcastingTowerSpawnWeight);
		// plane1 at 5.20 and plane2 at 5.21 are read into separate fields.
		plane1SpawnWeight = config.get(CATEGORY, "5.20_plane1SpawnWeight", plane1SpawnWeight).getInt(plane1SpawnWeight);
		plane2SpawnWeight = config.get(CATEGORY, "5.21_plane2SpawnWeight", plane2SpawnWeight).getInt(plane2SpawnWeight);
		desertShack1SpawnWeight = config.get(CATEGORY, "5.22_desertShack1SpawnWeight", desertShack1SpawnWeight).getInt(desertShack1SpawnWeight);
		desertShack2SpawnWeight = config.get(CATEGORY, "5.23_desertShack2SpawnWeight", desertShack2SpawnWeight).getInt(desertShack2SpawnWeight);
		desertShack3SpawnWeight = config.get(CATEGORY, "5.24_desertShack3SpawnWeight", desertShack3SpawnWeight).getInt(desertShack3SpawnWeight);
		deadDishSmallSpawnWeight = config.get(CATEGORY, "5.25_deadDishSmallSpawnWeight", deadDishSmallSpawnWeight).getInt(deadDishSmallSpawnWeight);
		ruinsASpawnWeight = config.get(CATEGORY, "5.26_ruinsASpawnWeight", ruinsASpawnWeight).getInt(ruinsASpawnWeight);
		ruinsBSpawnWeight = config.get(CATEGORY, "5.27_ruinsBSpawnWeight", ruinsBSpawnWeight).getInt(ruinsBSpawnWeight);
		ruinsCSpawnWeight = config.get(CATEGORY, "5.28_ruinsCSpawnWeight", ruinsCSpawnWeight).getInt(ruinsCSpawnWeight);
		ruinsDSpawnWeight = config.get(CATEGORY, "5.29_ruinsDSpawnWeight", ruinsDSpawnWeight).getInt(ruinsDSpawnWeight);
		ruinsESpawnWeight = config.get(CATEGORY, "5.30_ruinsESpawnWeight", ruinsESpawnWeight).getInt(ruinsESpawnWeight);
		ruinsFSpawnWeight = config.get(CATEGORY, "5.31_ruinsFSpawnWeight", ruinsFSpawnWeight).getInt(ruinsFSpawnWeight);
		ruinsGSpawnWeight = config.get(CATEGORY, "5.32_ruinsGSpawnWeight", ruinsGSpawnWeight).getInt(ruinsGSpawnWeight);
		ruinsHSpawnWeight = config.get(CATEGORY, "5.33_ruinsHSpawnWeight", ruinsHSpawnWeight).getInt(ruinsHSpawnWeight);
		ruinsISpawnWeight = config.get(CATEGORY, "5.34_ruinsISpawnWeight", ruinsISpawnWeight).getInt(ruinsISpawnWeight);
		ruinsJSpawnWeight = config.get(CATEGORY, "5.35_ruinsJSpawnWeight", ruinsJSpawnWeight).getInt(ruinsJSpawnWeight);
		towerBaseSpawnWeight = config.get(CATEGORY, "5.36_towerBaseSpawnWeight", towerBaseSpawnWeight).getInt(towerBaseSpawnWeight);
		falloutShelterHouseSpawnWeight = config.get(CATEGORY, "5.37_falloutShelterHouseSpawnWeight", falloutShelterHouseSpawnWeight).getInt(falloutShelterHouseSpawnWeight);
		abandonedArcticStationSpawnWeight = config.get(CATEGORY, "5.38_abandonedArcticStationSpawnWeight", abandonedArcticStationSpawnWeight).getInt(abandonedArcticStationSpawnWeight);
		militaryBaseSpawnWeight = config.get(CATEGORY, "5.39_militaryBaseSpawnWeight", militaryBaseSpawnWeight).getInt(militaryBaseSpawnWeight);
		// submarineSpawnWeight at 5.40 is the last of the per-structure weights; the keys after it
		// hold the null weights and the chunk range.
		submarineSpawnWeight = config.get(CATEGORY, "5.40_submarineSpawnWeight", submarineSpawnWeight).getInt(submarineSpawnWeight);
		// plainsNullWeight and oceanNullWeight are read with getInt like the structure weights,
		// with 0 as their default.
		plainsNullWeight = config.get(CATEGORY, "5.41_plainsNullWeight", plainsNullWeight).getInt(plainsNullWeight);
		oceanNullWeight = config.get(CATEGORY, "5.42_oceanNullWeight", oceanNullWeight).getInt(oceanNullWeight);
		// The maximum is read before the minimum, each into its own field with its own default, 24
		// and 12.
		structureMaxChunks = config.get(CATEGORY, "5.43_structureMaxChunks", structureMaxChunks).getInt(structureMaxChunks);
		structureMinChunks = config.get(CATEGORY, "5.44_structureMinChunks", structureMinChunks).getInt(structureMinChunks);
	}
}
