/*
 * Keeps two maps from pollution type to amount per mB, one for release and one for burning, filled
 * by chained calls.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.handler.pollution.PollutionType;

import java.util.EnumMap;

/** Pollution per mB the fluid gives when released and when burned. */
public class FT_Polluting {

	public final EnumMap<PollutionType, Float> releaseMap = new EnumMap<>(PollutionType.class);
	public final EnumMap<PollutionType, Float> burnMap = new EnumMap<>(PollutionType.class);

	public FT_Polluting release(PollutionType type, float amount) {
		// Adding the same type again replaces the amount rather than summing it.
		releaseMap.put(type, amount);
		return this;
	}

	public FT_Polluting burn(PollutionType type, float amount) {
		burnMap.put(type, amount);
		return this;
	}
}
