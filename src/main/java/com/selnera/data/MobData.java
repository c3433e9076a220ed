/*
 * Holds the mob tuning values for polluted land and the glyphid spawner as typed parameters. Most
 * are made through GROUP with a key and a default, while RAMPANT_MODE follows a MobConfig field
 * through a supplier. The static accessors below call get() on every read, so callers see the
 * parameter's value at that moment rather than one captured at class load.
 */
package com.selnera.data;

import com.selnera.config.MobConfig;

public final class MobData {
	private MobData() {
	}

	/**
	 * The group the GROUP.* parameters below are created from; RAMPANT_MODE is not made through
	 * it.
	 */
	public static final DataGroups.Group GROUP = new DataGroups.Group("data_mobs");

	/**
	 * Has no key or default here: the lambda reads MobConfig.rampantMode, so this value tracks
	 * that config field rather than this group.
	 */
	public static final DataGroups.Param<Boolean> RAMPANT_MODE = DataGroups.follow(() -> MobConfig.rampantMode);
	/** 1:n chance per spawn attempt that a scout spawns in polluted land. */
	public static final DataGroups.Param<Integer> RAMPANT_SCOUT_SPAWN_CHANCE = GROUP.integer("rampantScoutSpawnChance", 1400);
	/** Soot above which scouts spawn. */
	public static final DataGroups.Param<Double> RAMPANT_SCOUT_SPAWN_THRESH = GROUP.decimal("rampantScoutSpawnThresh", 20D);
	public static final DataGroups.Param<Boolean> RAMPANT_NATURAL_SCOUT_SPAWN = GROUP.bool("rampantNaturalScoutSpawn", true);
	/**
	 * Going by the accessor's comment this is a share with default 0.1, while
	 * RAMPANT_SCOUT_SPAWN_THRESH is a soot amount of 20, so the two thresholds are on different
	 * scales.
	 */
	public static final DataGroups.Param<Double> SCOUT_THRESHOLD = GROUP.decimal("scoutThreshold", 0.1D);
	public static final DataGroups.Param<Boolean> RAMPANT_EXTENDED_TARGETTING = GROUP.bool("rampantExtendedTargetting", true);
	public static final DataGroups.Param<Boolean> RAMPANT_DIG = GROUP.bool("rampantDig", true);
	public static final DataGroups.Param<Boolean> RAMPANT_GLYPHID_GUIDANCE = GROUP.bool("rampantGlyphidGuidance", true);
	/**
	 * Read through scoutSwarmSpawnChance(); with the default 2, the odds stated there come to 1 in
	 * 3.
	 */
	public static final DataGroups.Param<Integer> SCOUT_SWARM_SPAWN_CHANCE = GROUP.integer("scoutSwarmSpawnChance", 2);

	/* Glyphid spawner */
	public static final DataGroups.Param<Integer> REQUIRED_PLAYER_RANGE = GROUP.integer("spawnerRequiredPlayerRange", 16);
	public static final DataGroups.Param<Integer> MAX_NEARBY_ENTITIES = GROUP.integer("spawnerMaxNearbyEntities", 6);
	public static final DataGroups.Param<Integer> SPAWN_COUNT = GROUP.integer("spawnerSpawnCount", 4);
	public static final DataGroups.Param<Integer> SPAWN_RANGE = GROUP.integer("spawnerSpawnRange", 4);
	public static final DataGroups.Param<Integer> MIN_SPAWN_DELAY = GROUP.integer("spawnerMinSpawnDelay", 200);
	public static final DataGroups.Param<Integer> MAX_SPAWN_DELAY = GROUP.integer("spawnerMaxSpawnDelay", 800);
	public static final DataGroups.Param<Integer> FAILED_SPAWN_DELAY = GROUP.integer("spawnerFailedSpawnDelay", 20);

	/* Glyphid spawner odds: base weight, weight gained as soot rises, least soot needed */
	public static final DataGroups.Param<int[]> GLYPHID_CHANCE = GROUP.ints("spawnerGlyphidChance", 50, -45, 0);
	/**
	 * Taken with the layout above, glyphid (50, -45, 0) starts most likely and loses weight as
	 * soot rises, while every later type gains weight. Later types also need more soot first, up
	 * to 30 for johnson. Behemoth, brenda and johnson start at weight 0.
	 */
	public static final DataGroups.Param<int[]> BOMBARDIER_CHANCE = GROUP.ints("spawnerBombardierChance", 20, 10, 0);
	public static final DataGroups.Param<int[]> BRAWLER_CHANCE = GROUP.ints("spawnerBrawlerChance", 10, 20, 1);
	public static final DataGroups.Param<int[]> DIGGER_CHANCE = GROUP.ints("spawnerDiggerChance", 15, 25, 1);
	public static final DataGroups.Param<int[]> BLASTER_CHANCE = GROUP.ints("spawnerBlasterChance", 5, 15, 5);
	public static final DataGroups.Param<int[]> BEHEMOTH_CHANCE = GROUP.ints("spawnerBehemothChance", 0, 10, 10);
	public static final DataGroups.Param<int[]> BRENDA_CHANCE = GROUP.ints("spawnerBrendaChance", 0, 5, 20);
	public static final DataGroups.Param<int[]> JOHNSON_CHANCE = GROUP.ints("spawnerJohnsonChance", 0, 5, 30);

	/**
	 * Each chance accessor returns the three-value array from its parameter's get(), ordered as
	 * base weight, soot gain, least soot.
	 */
	public static int[] glyphidChance() {
		return GLYPHID_CHANCE.get();
	}

	public static int[] bombardierChance() {
		return BOMBARDIER_CHANCE.get();
	}

	public static int[] brawlerChance() {
		return BRAWLER_CHANCE.get();
	}

	public static int[] diggerChance() {
		return DIGGER_CHANCE.get();
	}

	public static int[] blasterChance() {
		return BLASTER_CHANCE.get();
	}

	public static int[] behemothChance() {
		return BEHEMOTH_CHANCE.get();
	}

	public static int[] brendaChance() {
		return BRENDA_CHANCE.get();
	}

	public static int[] johnsonChance() {
		return JOHNSON_CHANCE.get();
	}

	public static boolean rampantNaturalScoutSpawn() {
		return RAMPANT_NATURAL_SCOUT_SPAWN.get();
	}

	/** Pollution share at which scouts start to appear. */
	public static double scoutThreshold() {
		// Read fresh on each call, so a changed parameter applies to the next scout check.
		return SCOUT_THRESHOLD.get();
	}

	public static boolean rampantExtendedTargetting() {
		return RAMPANT_EXTENDED_TARGETTING.get();
	}

	public static boolean rampantDig() {
		return RAMPANT_DIG.get();
	}

	public static boolean rampantGlyphidGuidance() {
		return RAMPANT_GLYPHID_GUIDANCE.get();
	}

	/** 1:(n+1) chance that a spawner releases a scout swarm. */
	public static int scoutSwarmSpawnChance() {
		return SCOUT_SWARM_SPAWN_CHANCE.get();
	}
}
