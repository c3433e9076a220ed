/*
 * Holds the ordered heating steps of a fluid type, added by chained addStep calls, and a map of
 * how well each heater type runs them. Callers read the steps in the order they were added or take
 * only the first step, and look up an efficiency per heater type, where an unset type counts as 0.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Heating steps of a fluid type and how well each kind of heater runs them. */
public class FT_Heatable {

	public enum HeatingType { BOILER, HEATEXCHANGER, PWR, ICF, PA }

	/** {@code heatReq} heat turns {@code amountReq} mB into {@code amountProduced} mB of {@code typeProduced}. */
	public static class HeatingStep {
		public final int amountReq;
		public final int heatReq;
		public final FluidType typeProduced;
		public final int amountProduced;

		public HeatingStep(int amountReq, int heatReq, FluidType typeProduced, int amountProduced) {
			this.amountReq = amountReq;
			this.heatReq = heatReq;
			this.typeProduced = typeProduced;
			this.amountProduced = amountProduced;
		}
	}

	private final List<HeatingStep> steps = new ArrayList<>();
	private final EnumMap<HeatingType, Double> efficiency = new EnumMap<>(HeatingType.class);

	/**
	 * The argument order differs from HeatingStep's constructor, heat coming first here, so the
	 * call swaps them: addStep(100, 1, type, 100) makes a step needing 1 mB and 100 heat.
	 */
	public FT_Heatable addStep(int heatReq, int amountReq, FluidType typeProduced, int amountProduced) {
		steps.add(new HeatingStep(amountReq, heatReq, typeProduced, amountProduced));
		return this;
	}

	public FT_Heatable setEff(HeatingType type, double eff) {
		// Setting the same heater type again replaces the earlier value.
		efficiency.put(type, eff);
		return this;
	}

	public List<HeatingStep> steps() {
		// A read-only view in the order the steps were added.
		return Collections.unmodifiableList(steps);
	}

	public HeatingStep getFirstStep() {
		// With no step added, get(0) throws IndexOutOfBoundsException.
		return steps.get(0);
	}

	public double getEfficiency(HeatingType type) {
		// An unset heater type gives 0.
		return efficiency.getOrDefault(type, 0D);
	}

	public Map<HeatingType, Double> getEfficiencies() {
		return Collections.unmodifiableMap(efficiency);
	}
}
