/*
 * Holds a fluid type, an amount in mB and a pressure as mutable public fields. equals and hashCode
 * use all three fields, and equals compares the type by identity.
 */
package com.selnera.inventory.fluid;

import java.util.Objects;

/** An amount of one fluid type at a pressure, as recipes state it. */
public class FluidStack {

	public FluidType type;
	public int fill;
	public int pressure;

	public FluidStack(FluidType type, int fill) {
		this(type, fill, 0);
	}

	public FluidStack(FluidType type, int fill, int pressure) {
		this.type = type;
		this.fill = fill;
		this.pressure = pressure;
	}

	/**
	 * The copy shares the same type object; only the numbers are duplicated.
	 */
	public FluidStack copy() {
		return new FluidStack(type, fill, pressure);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FluidStack other && other.type == type && other.fill == fill && other.pressure == pressure;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, fill, pressure);
	}

	@Override
	public String toString() {
		return fill + "mB " + type + (pressure != 0 ? " @" + pressure + "PU" : "");
	}
}
