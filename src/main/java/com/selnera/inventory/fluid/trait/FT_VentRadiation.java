package com.selnera.inventory.fluid.trait;

/** Radiation released per mB of the fluid let out. */
public class FT_VentRadiation {

	private final float radPerMB;

	public FT_VentRadiation(float radPerMB) {
		this.radPerMB = radPerMB;
	}

	public float getRadPerMB() {
		return radPerMB;
	}
}
