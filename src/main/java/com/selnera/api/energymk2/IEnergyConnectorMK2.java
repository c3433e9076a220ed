package com.selnera.api.energymk2;

import com.selnera.lib.ForgeDirection;

/**
 * Anything a power line can plug into: conductors, providers and receivers.
 */
public interface IEnergyConnectorMK2 {

	/**
	 * Whether a line may connect on this side; any real side does by default.
	 */
	default boolean canConnect(ForgeDirection dir) {
		return dir != ForgeDirection.UNKNOWN;
	}
}
