package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidCombustion;

/** Energy one bucket of the fluid gives in an engine, and the fuel grade engines ask for. */
public class FT_Combustible {

	private final FluidCombustion.FuelGrade grade;
	private final long energy;

	public FT_Combustible(FluidCombustion.FuelGrade grade, long energy) {
		this.grade = grade;
		this.energy = energy;
	}

	public FluidCombustion.FuelGrade getGrade() {
		return grade;
	}

	public long getCombustionEnergy() {
		return energy;
	}
}
