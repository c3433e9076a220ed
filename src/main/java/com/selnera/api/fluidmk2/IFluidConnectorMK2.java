package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;

/**
 * Anything a pipe can plug into: pipes, providers and receivers.
 */
public interface IFluidConnectorMK2 {

	/**
	 * Whether a pipe of {@code type} may connect on this side; any real side does by default.
	 */
	default boolean canConnect(FluidType type, ForgeDirection dir) {
		return dir != ForgeDirection.UNKNOWN;
	}
}
