/*
 * Adapter that presents a TileEntityMachineChemicalFactory as an energy receiver and fluid
 * transceiver. It forwards power and the loaded state to the owner. For fluids it exposes only the
 * owner's water tank for intake and its lps tank for output.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

public final class ChemicalFactoryCoolantDelegate implements IEnergyReceiverMK2, IFluidStandardTransceiverMK2 {

	private final TileEntityMachineChemicalFactory owner;

	public ChemicalFactoryCoolantDelegate(final TileEntityMachineChemicalFactory owner) {
		this.owner = owner;
	}

	@Override
	public long getPower() {
		return this.owner.getPower();
	}

	@Override
	public void setPower(final long power) {
		this.owner.setPower(power);
	}

	@Override
	public long getMaxPower() {
		return this.owner.getMaxPower();
	}

	@Override
	public boolean isLoaded() {
		return this.owner.isLoaded();
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		// Each call builds a new array, but it holds the owner's own tank objects, so changes made
		// through it reach the factory.
		return new FluidTankNTM[]{ this.owner.water };
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		return new FluidTankNTM[]{ this.owner.lps };
	}

	@Override
	public FluidTankNTM[] getAllTanks() {
		return new FluidTankNTM[]{ this.owner.water, this.owner.lps };
	}
}
