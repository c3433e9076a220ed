package com.selnera.api.energymk2;

import com.selnera.api.tile.ILoadedTile;

/**
 * A block entity holding an HE buffer that the power network reads and writes, as an
 * {@link EnergyHandler} limited by its provider and receiver speeds.
 */
public interface IEnergyHandlerMK2 extends IEnergyConnectorMK2, ILoadedTile, EnergyHandler {

	long getPower();

	void setPower(long power);

	long getMaxPower();

	/** How much may leave the buffer per transfer. */
	default long getProviderSpeed() { return 0; }

	/** How much may enter the buffer per transfer. */
	default long getReceiverSpeed() { return 0; }

	@Override default long getSendRate() { return getProviderSpeed(); }

	@Override default long getReceiveRate() { return getReceiverSpeed(); }
}
