/*
 * Mixes two values that follow BombConfig fields, read anew on each get, with two decimals of its
 * own in the data_explosions group, which keep their defaults until DataGroups loads the group.
 */
package com.selnera.data;

import com.selnera.config.BombConfig;

public final class ExplosionData {
	private ExplosionData() {
	}

	public static final DataGroups.Group GROUP = new DataGroups.Group("data_explosions");

	public static final DataGroups.Param<Integer> MISSILE_RADIUS = DataGroups.follow(() -> BombConfig.missileRadius);
	public static final DataGroups.Param<Integer> FATMAN_RADIUS = DataGroups.follow(() -> BombConfig.fatmanRadius);
	public static final DataGroups.Param<Double> MINE_SHRAP_DAMAGE = GROUP.decimal("mineShrapnelDamage", 7.5D);
	public static final DataGroups.Param<Double> MINE_NUKE_DAMAGE = GROUP.decimal("mineNukeDamage", 100D);
}
