package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

/**
 * A receiver whose demand and intake are those of its receiving tanks.
 */
public interface IFluidStandardReceiverMK2 extends IFluidReceiverMK2 {

	FluidTankNTM[] getReceivingTanks();

	/** The free room of the tanks holding {@code type} at {@code pressure}. */
	@Override
	default long getDemand(FluidType type, int pressure) {
		long demand = 0;
		for (FluidTankNTM tank : getReceivingTanks()) {
			if (tank.getTankType() == type && tank.getPressure() == pressure) demand += tank.getMaxFill() - tank.getFill();
		}
		return demand;
	}

	/** Fills the matching tanks in order and returns what did not fit. */
	@Override
	default long transferFluid(FluidType type, int pressure, long amount) {
		for (FluidTankNTM tank : getReceivingTanks()) {
			if (amount <= 0) break;
			if (tank.getTankType() != type || tank.getPressure() != pressure) continue;
			int taken = (int) Math.min(amount, tank.getMaxFill() - tank.getFill());
			if (taken <= 0) continue;
			tank.setFill(tank.getFill() + taken);
			amount -= taken;
		}
		return amount;
	}
}
