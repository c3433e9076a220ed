/*
 * Exposes RBMK tuning values as game rules: each rule is a static field created when the class
 * loads, and each getter reads it through one helper. That helper queries the server level's game
 * rules and falls back to the rule's default on any other level. Several getters clamp the value
 * into a range, and the two column-height getters ignore the level and derive from a block
 * constant instead.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKBase;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRule;

/**
 * The RBMK's tuning knobs, kept as game rules. A client has no game rules, so it reads the
 * defaults.
 */
public final class RBMKDials {

	/**
	 * The string is the game rule's name and the second argument its default, which get() returns
	 * on any level that is not a ServerLevel.
	 */
	public static final GameRule<Double> PASSIVE_COOLING = new GameRule<>("dialPassiveCooling", 1.0D);
	public static final GameRule<Double> COLUMN_HEAT_FLOW = new GameRule<>("dialColumnHeatFlow", 0.2D);
	public static final GameRule<Double> FUEL_DIFFUSION_MOD = new GameRule<>("dialDiffusionMod", 1.0D);
	public static final GameRule<Double> FUEL_HEAT_PROVISION = new GameRule<>("dialHeatProvision", 0.2D);
	public static final GameRule<Double> BOILER_HEAT_CONSUMPTION = new GameRule<>("dialBoilerHeatConsumption", 0.1D);
	public static final GameRule<Double> CONTROL_SPEED_MOD = new GameRule<>("dialControlSpeed", 1.0D);
	public static final GameRule<Double> REACTIVITY_MOD = new GameRule<>("dialReactivityMod", 1.0D);
	public static final GameRule<Double> OUTGASSER_MOD = new GameRule<>("dialOutgasserSpeedMod", 1.0D);
	public static final GameRule<Integer> FLUX_RANGE = new GameRule<>("dialFluxRange", 5);
	public static final GameRule<Integer> REASIM_RANGE = new GameRule<>("dialReasimRange", 10);
	public static final GameRule<Integer> REASIM_COUNT = new GameRule<>("dialReasimCount", 6);
	public static final GameRule<Boolean> REASIM_BOILERS = new GameRule<>("dialReasimBoilers", false);
	public static final GameRule<Boolean> DISABLE_MELTDOWNS = new GameRule<>("dialDisableMeltdowns", false);
	public static final GameRule<Boolean> DISABLE_DEPLETION = new GameRule<>("dialDisableDepletion", false);
	public static final GameRule<Boolean> DISABLE_XENON = new GameRule<>("dialDisableXenon", false);

	private RBMKDials() {}

	/** Loading this class creates the rules; called once during setup. */
	public static void init() {}

	/**
	 * Only a ServerLevel is asked for its game rules, so a value changed on the server is seen
	 * there, while a client level always reads the default.
	 */
	private static <T> T get(Level level, GameRule<T> rule) {
		return level instanceof ServerLevel server ? server.getGameRules().get(rule) : rule.defaultValue();
	}

	/** Blocks from the column's core to its top cell. */
	public static int getColumnHeight(Level level) {
		// The level argument is not read; the height comes from the RBMKBase constant alone.
		return RBMKBase.COLUMN_HEIGHT;
	}

	/** Layers a column has, core included. */
	public static int getColumnHeightRuleValue(Level level) {
		return RBMKBase.COLUMN_HEIGHT + 1;
	}

	public static double getPassiveCooling(Level level) { return get(level, PASSIVE_COOLING); }
	/**
	 * Clamped to 0..1, so a rule set to 1.5 reads as 1 and -0.2 reads as 0.
	 */
	public static double getColumnHeatFlow(Level level) { return Math.max(0D, Math.min(1D, get(level, COLUMN_HEAT_FLOW))); }
	public static double getFuelDiffusionMod(Level level) { return get(level, FUEL_DIFFUSION_MOD); }
	public static double getFuelHeatProvision(Level level) { return get(level, FUEL_HEAT_PROVISION); }
	public static double getBoilerHeatConsumption(Level level) { return get(level, BOILER_HEAT_CONSUMPTION); }
	public static double getControlSpeed(Level level) { return get(level, CONTROL_SPEED_MOD); }
	public static double getReactivityMod(Level level) { return get(level, REACTIVITY_MOD); }
	public static double getOutgasserMod(Level level) { return get(level, OUTGASSER_MOD); }
	/**
	 * Clamped to 1..100, so a rule of 0 reads as 1 and 500 reads as 100.
	 */
	public static int getFluxRange(Level level) { return Math.max(1, Math.min(100, get(level, FLUX_RANGE))); }
	public static int getReasimRange(Level level) { return Math.max(1, Math.min(100, get(level, REASIM_RANGE))); }
	/**
	 * Clamped to 1..24, so a rule of 30 reads as 24.
	 */
	public static int getReasimCount(Level level) { return Math.max(1, Math.min(24, get(level, REASIM_COUNT))); }
	public static boolean getReasimBoilers(Level level) { return get(level, REASIM_BOILERS); }
	public static boolean getMeltdownsDisabled(Level level) { return get(level, DISABLE_MELTDOWNS); }
	public static boolean getDepletionDisabled(Level level) { return get(level, DISABLE_DEPLETION); }
	public static boolean getXenonDisabled(Level level) { return get(level, DISABLE_XENON); }
}
