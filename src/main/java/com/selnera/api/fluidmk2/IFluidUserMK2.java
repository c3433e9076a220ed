package com.selnera.api.fluidmk2;

import com.selnera.api.tile.ILoadedTile;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

/**
 * Baseline fluid user interface. This tells NTM a tile is either a provider or a receiver.
 *
 *
 */
public interface IFluidUserMK2 extends IFluidConnectorMK2, ILoadedTile, FluidTankAccess {

	/**
	 * Pressure levels run 0 to this value inclusive, so the network holds six per type.
	 */
	int HIGHEST_VALID_PRESSURE = 5; // The highest valid pressure level for a tank
	/**
	 * Shared array: callers must not write to it, or every user returning it changes.
	 */
	int[] DEFAULT_PRESSURE_RANGE = {0, 0};
	/** Shared empty tank array. */
	FluidTankNTM[] NO_TANKS = new FluidTankNTM[0];

	/**
	 * A list of the tanks to supply/trade with the fluid transfer network.
	 * @return the tanks.
	 */
	FluidTankNTM[] getAllTanks();

	/** The tanks, read one by one (as block info overlays read them). */
	@Override
	default int tankCount() {
		return getAllTanks().length;
	}

	@Override
	default FluidTankNTM tank(int index) {
		return getAllTanks()[index];
	}
}
