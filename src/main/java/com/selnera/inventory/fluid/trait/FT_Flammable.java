package com.selnera.inventory.fluid.trait;

/** Heat one bucket of the fluid gives when burned in a heater. */
public class FT_Flammable {

	private final long energy;

	public FT_Flammable(long energy) {
		this.energy = energy;
	}

	public long getHeatEnergy() {
		return energy;
	}
}
