/*
 * Holds what cooling a fluid type yields, plus how well each kind of cooler does it, filled by
 * chained setEff calls.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Cooling of a fluid type: {@code amountReq} mB give {@code amountProduced} mB of {@code coolsTo} and {@code heatEnergy}. */
public class FT_Coolable {

	public enum CoolingType { TURBINE, HEATEXCHANGER }

	public final FluidType coolsTo;
	public final int amountReq;
	public final int amountProduced;
	public final int heatEnergy;
	/**
	 * Cooler types that were never set have no entry here.
	 */
	private final EnumMap<CoolingType, Double> efficiency = new EnumMap<>(CoolingType.class);

	public FT_Coolable(FluidType coolsTo, int amountReq, int amountProduced, int heatEnergy) {
		this.coolsTo = coolsTo;
		this.amountReq = amountReq;
		this.amountProduced = amountProduced;
		this.heatEnergy = heatEnergy;
	}

	public FT_Coolable setEff(CoolingType type, double eff) {
		// Setting the same type again replaces the earlier value.
		efficiency.put(type, eff);
		return this;
	}

	public double getEfficiency(CoolingType type) {
		// An unset cooler type gives 0.
		return efficiency.getOrDefault(type, 0D);
	}

	public Map<CoolingType, Double> getEfficiencies() {
		// This is a read-only view, so setEff calls made later still show through it.
		return Collections.unmodifiableMap(efficiency);
	}
}
