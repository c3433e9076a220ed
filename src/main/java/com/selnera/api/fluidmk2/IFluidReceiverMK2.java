package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.uninos.ConnectionPriority;

/**
 * A fluid user the network hands fluid to.
 */
public interface IFluidReceiverMK2 extends IFluidUserMK2 {

	/** Takes up to {@code amount} and returns what was refused. */
	long transferFluid(FluidType type, int pressure, long amount);

	/** How much of {@code type} at {@code pressure} this user still wants. */
	long getDemand(FluidType type, int pressure);

	/** How much may enter per transfer. */
	default long getReceiverSpeed(FluidType type, int pressure) {
		return 1_000_000_000L;
	}

	/** The lowest and highest pressure this user takes {@code type} at. */
	default int[] getReceivingPressureRange(FluidType type) {
		return DEFAULT_PRESSURE_RANGE;
	}

	/** Higher priorities are served first. */
	default ConnectionPriority getFluidPriority() {
		return ConnectionPriority.NORMAL;
	}
}
