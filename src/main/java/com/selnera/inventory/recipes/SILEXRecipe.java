package com.selnera.inventory.recipes;

import com.selnera.items.machine.ItemFELCrystal.EnumWavelengths;

import java.util.List;

/**
 * A SILEX separation: {@link #fluidConsumed} of the dissolved input and a laser of at least
 * {@link #laserStrength} give weighted outputs; dissolving one input yields {@link #fluidProduced}.
 */
public abstract class SILEXRecipe {

	public final int fluidProduced;
	public final int fluidConsumed;
	public final EnumWavelengths laserStrength;

	protected SILEXRecipe(int fluidProduced, int fluidConsumed, EnumWavelengths laserStrength) {
		this.fluidProduced = fluidProduced;
		this.fluidConsumed = fluidConsumed;
		this.laserStrength = laserStrength;
	}

	/** The outputs with their weights. */
	public abstract List<SILEXRecipes.WeightedOutput> outputs();
}
