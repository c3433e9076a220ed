package com.selnera.inventory.recipes.loader;

import com.selnera.config.GeneralConfig;
import com.selnera.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The conditions a recipe's {@code requires} list names: the config switches registered here by
 * name, and otherwise the id of a mod that must be loaded. A leading {@code !} negates one.
 */
public final class RecipeConditions {

	private static final Map<String, BooleanSupplier> CONDITIONS = new LinkedHashMap<>();

	private RecipeConditions() {}

	/** Registers the config switches recipes may require. */
	public static synchronized void init() {
		CONDITIONS.putIfAbsent("expensive", () -> GeneralConfig.enableExpensiveMode);
		CONDITIONS.putIfAbsent("528", () -> GeneralConfig.enable528);
	}

	/** Whether every condition in {@code requires} holds; a null list holds. */
	public static boolean holds(String[] requires, String owner) {
		if (requires == null) return true;
		for (String condition : requires) if (!holds(condition)) return false;
		return true;
	}

	private static synchronized boolean holds(String condition) {
		if (condition.startsWith("!")) return !holds(condition.substring(1));
		BooleanSupplier known = CONDITIONS.get(condition);
		return known != null ? known.getAsBoolean() : Platform.isModLoaded(condition);
	}

	/** The current value of every switch, so a change can be told from the last build. */
	public static synchronized String fingerprint() {
		StringBuilder sb = new StringBuilder();
		for (BooleanSupplier condition : CONDITIONS.values()) sb.append(condition.getAsBoolean() ? '1' : '0');
		return sb.toString();
	}
}
