package com.selnera.render.util;

import com.selnera.registration.OverridePoint;
import com.selnera.util.RegistryUtil;

import net.minecraft.world.entity.Entity;

/**
 * Model tilt in degrees applied to a rider by its vehicle, around a fixed pivot height.
 */
public final class RiderTilt {

	/**
	 * Pivot height for the tilt, matching the model units the tilt is applied in.
	 */
	public static final float PIVOT = 1.62F;

	/**
	 * Default source returns 0 degrees, so riders are untilted unless overridden.
	 */
	public static final OverridePoint<Source> POINT = OverridePoint.of(RegistryUtil.id("rider_tilt"), (vehicle, ptt) -> 0F);

	private RiderTilt() {}

	@FunctionalInterface
	public interface Source {

		/**
		 * ptt is passed through so sources can interpolate the tilt between ticks.
		 */
		float degrees(Entity vehicle, float ptt);
	}
}
