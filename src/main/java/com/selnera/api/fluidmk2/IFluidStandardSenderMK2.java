package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

/**
 * A provider whose offer is the content of its sending tanks.
 */
public interface IFluidStandardSenderMK2 extends IFluidProviderMK2 {

	FluidTankNTM[] getSendingTanks();

	/** The fill of the tanks holding {@code type} at {@code pressure}. */
	@Override
	default long getFluidAvailable(FluidType type, int pressure) {
		long available = 0;
		for (FluidTankNTM tank : getSendingTanks()) {
			if (tank.getTankType() == type && tank.getPressure() == pressure) available += tank.getFill();
		}
		return available;
	}

	/** Drains the matching tanks in order. */
	@Override
	default void useUpFluid(FluidType type, int pressure, long amount) {
		for (FluidTankNTM tank : getSendingTanks()) {
			if (amount <= 0) break;
			if (tank.getTankType() != type || tank.getPressure() != pressure) continue;
			int taken = (int) Math.min(amount, tank.getFill());
			tank.setFill(tank.getFill() - taken);
			amount -= taken;
		}
	}
}
