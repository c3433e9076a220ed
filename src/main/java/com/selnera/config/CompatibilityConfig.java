/*
 * Decides whether a dimension counts as a war dimension: in whitelist mode every dimension missing
 * from peaceDimensions counts, otherwise only the listed ones do.
 */
package com.selnera.config;

import dev.golem.core.Ids;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.Level;

public final class CompatibilityConfig {
	private CompatibilityConfig() {}

	public static boolean peaceDimensionsIsWhitelist = true;
	public static final Set<String> peaceDimensions = new HashSet<>();

	public static boolean isWarDim(Level level) {
		// A null level is never a war dimension.
		return level != null && isWarDim(Ids.keyId(level.dimension()).toString());
	}

	public static boolean isWarDim(String dimension) {
		boolean listed = peaceDimensions.contains(dimension);
		return peaceDimensionsIsWhitelist ? !listed : listed;
	}
}
