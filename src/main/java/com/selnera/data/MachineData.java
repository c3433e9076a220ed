package com.selnera.data;

public final class MachineData {
	private MachineData() {
	}

	public static final DataGroups.Group GROUP = new DataGroups.Group("data_machines");

	/** Highest Y at which a pump draws ground water. */
	public static final DataGroups.Param<Integer> PUMP_GROUND_HEIGHT = GROUP.integer("pumpGroundHeight", 70);
	/** How far down a pump looks for water. */
	public static final DataGroups.Param<Integer> PUMP_GROUND_DEPTH = GROUP.integer("pumpGroundDepth", 4);
	/** Millibuckets per operation. */
	public static final DataGroups.Param<Integer> PUMP_STEAM_SPEED = GROUP.integer("pumpSteamSpeed", 1000);
	public static final DataGroups.Param<Integer> PUMP_ELECTRIC_SPEED = GROUP.integer("pumpElectricSpeed", 10000);
	public static final DataGroups.Param<Long> MHD_TURBINE_MINIMUM_PLASMA = GROUP.longValue("mhdTurbineMinimumPlasma", 1_000_000L);
	public static final DataGroups.Param<Long> FORCE_FIELD_MAX_POWER = GROUP.longValue("forceFieldMaxPower", 1_000_000L);
	public static final DataGroups.Param<Boolean> ENABLE_MACHINE_GRAVITY = GROUP.bool("enableMachineGravity", false);
}
