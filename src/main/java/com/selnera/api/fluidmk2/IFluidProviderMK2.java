package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;

/**
 * A fluid user the network takes fluid from.
 */
public interface IFluidProviderMK2 extends IFluidUserMK2 {

	/** Takes {@code amount} of {@code type} at {@code pressure} that the network handed on. */
	void useUpFluid(FluidType type, int pressure, long amount);

	/** How much of {@code type} at {@code pressure} is on offer. */
	long getFluidAvailable(FluidType type, int pressure);

	/** How much may leave per transfer. */
	default long getProviderSpeed(FluidType type, int pressure) {
		return 1_000_000_000L;
	}

	/** The lowest and highest pressure this user provides {@code type} at. */
	default int[] getProvidingPressureRange(FluidType type) {
		return DEFAULT_PRESSURE_RANGE;
	}
}
