/*
 * Holds world rule switches: the coltan and explosive energistics values follow GeneralConfig
 * fields, and NETHER_BURN is a group parameter that defaults to off.
 */
package com.selnera.data;

import com.selnera.config.GeneralConfig;

public final class WorldData {
	private WorldData() {
	}

	public static final DataGroups.Group GROUP = new DataGroups.Group("data_world");

	public static final DataGroups.Param<Boolean> COLTAN_SPAWN = DataGroups.follow(() -> GeneralConfig.enable528ColtanSpawn);
	public static final DataGroups.Param<Boolean> EXPLOSIVE_ENERGISTICS = DataGroups.follow(() -> GeneralConfig.enable528ExplosiveEnergistics);
	/** Whether the nether burns the unprotected (528 mode). */
	public static final DataGroups.Param<Boolean> NETHER_BURN = GROUP.bool("netherBurn", false);
}
