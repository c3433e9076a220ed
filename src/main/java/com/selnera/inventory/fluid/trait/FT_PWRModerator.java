package com.selnera.inventory.fluid.trait;

/** Flux multiplier of the fluid as a reactor coolant. */
public class FT_PWRModerator {

	private final double multiplier;

	public FT_PWRModerator(double multiplier) {
		this.multiplier = multiplier;
	}

	public double getMultiplier() {
		return multiplier;
	}
}
