/*
 * Declares tool ability switches as boolean options of the data_items group. Each holds its
 * default until DataGroups.loadFromConfig reads the group, and the stone and netherrack recursion
 * switches are the only ones off by default.
 */
package com.selnera.data;

public final class ItemData {
	private ItemData() {
	}

	public static final DataGroups.Group GROUP = new DataGroups.Group("data_items");

	public static final DataGroups.Param<Boolean> TOOL_ABILITY_VEIN = GROUP.bool("toolAbilityVein", true);
	public static final DataGroups.Param<Boolean> TOOL_ABILITY_HAMMER = GROUP.bool("toolAbilityHammer", true);
	public static final DataGroups.Param<Boolean> TOOL_ABILITY_EXPLOSION = GROUP.bool("toolAbilityExplosion", true);
	/** Whether the vein miner follows overworld stone and netherrack. */
	public static final DataGroups.Param<Boolean> TOOL_RECURSION_STONE = GROUP.bool("toolRecursionStone", false);
	public static final DataGroups.Param<Boolean> TOOL_RECURSION_NETHERRACK = GROUP.bool("toolRecursionNetherrack", false);
}
