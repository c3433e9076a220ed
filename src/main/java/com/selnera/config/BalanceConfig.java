/*
 * Holds the game-mode switches as static fields that other code reads directly, and fills them in
 * loadFromConfig. Four fields are copied from values GeneralConfig has already loaded, so
 * GeneralConfig must be read first. The other five are read from the configuration under the 528
 * and LBSM categories.
 */
package com.selnera.config;

/**
 * The game-mode switches (528, expensive mode, LBSM), as read by the program. They hold the
 * values loaded into {@link GeneralConfig}; the 528 sub-switches follow the 528 switch.
 */
public final class BalanceConfig {
	private BalanceConfig() {
	}

	/**
	 * These initial values stand until loadFromConfig runs.
	 */
	public static boolean enable528 = false;
	public static boolean enable528ReasimBoilers = true;
	public static boolean enable528BosniaSimulator = true;
	public static boolean enable528PressurizedRecipes = true;
	public static boolean enable528MachineGravity = true;
	public static boolean enableExpensiveMode = false;
	public static boolean enableLBSM = false;
	public static boolean enableLBSMSafeCrates = true;
	public static boolean enableLBSMSafeMEDrives = true;

	public static void loadFromConfig(Configuration config) {
		enable528 = GeneralConfig.enable528;
		enableExpensiveMode = GeneralConfig.enableExpensiveMode;
		enableLBSM = GeneralConfig.enableLBSM;
		enableLBSMSafeCrates = GeneralConfig.enableLBSMSafeCrates;
		// The field's current value is passed to both get and getBoolean, so the initial values
		// above, true for all five of these reads, act as the defaults.
		enable528ReasimBoilers = config.get(GeneralConfig.CATEGORY_528, "X528_enableReasimBoilers", enable528ReasimBoilers).getBoolean(enable528ReasimBoilers);
		enable528BosniaSimulator = config.get(GeneralConfig.CATEGORY_528, "X528_enableBosniaSimulator", enable528BosniaSimulator).getBoolean(enable528BosniaSimulator);
		enable528PressurizedRecipes = config.get(GeneralConfig.CATEGORY_528, "X528_enablePressurizedRecipes", enable528PressurizedRecipes).getBoolean(enable528PressurizedRecipes);
		enable528MachineGravity = config.get(GeneralConfig.CATEGORY_528, "X528_enableMachineGravity", enable528MachineGravity).getBoolean(enable528MachineGravity);
		enableLBSMSafeMEDrives = config.get(GeneralConfig.CATEGORY_LBSM, "LBSM_safeMEDrives", enableLBSMSafeMEDrives).getBoolean(enableLBSMSafeMEDrives);
	}
}
