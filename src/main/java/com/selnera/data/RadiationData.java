/*
 * Groups the radiation tuning values: four follow RadiationConfig fields through suppliers, and
 * only the mob buff threshold is made in this class's own group, with a default of 15.
 */
package com.selnera.data;

import com.selnera.config.RadiationConfig;

public final class RadiationData {
	private RadiationData() {
	}

	public static final DataGroups.Group GROUP = new DataGroups.Group("data_radiation");

	/**
	 * Each follow lambda reads its config field when it is invoked, not once at class load.
	 */
	public static final DataGroups.Param<Boolean> ENABLE_POLLUTION = DataGroups.follow(() -> RadiationConfig.enablePollution);
	public static final DataGroups.Param<Boolean> ENABLE_LEAD_FROM_BLOCKS = DataGroups.follow(() -> RadiationConfig.enableLeadFromBlocks);
	public static final DataGroups.Param<Boolean> ENABLE_SOOT_FOG = DataGroups.follow(() -> RadiationConfig.enableSootFog);
	public static final DataGroups.Param<Double> SOOT_FOG_DIVISOR = DataGroups.follow(() -> RadiationConfig.sootFogDivisor);
	/** Soot above which hostile mobs spawn stronger. */
	public static final DataGroups.Param<Double> BUFF_MOB_THRESHOLD = GROUP.decimal("buffMobThreshold", 15D);
}
