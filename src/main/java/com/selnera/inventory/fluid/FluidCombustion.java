package com.selnera.inventory.fluid;

import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;

import java.util.Locale;

/** Fuel grades and the burning facts read off a fluid type's traits. */
public final class FluidCombustion {

	private FluidCombustion() {}

	/** The kind of engine a combustible fuel suits. */
	public enum FuelGrade {
		LOW, MEDIUM, HIGH, AERO, GAS;

		/** The grade's translation key. */
		public String getGrade() {
			return "hbmfluid.trait.fuelGrade." + name().toLowerCase(Locale.ROOT);
		}
	}

	/** Heat one bucket gives when burned, 0 for a fluid that does not burn. */
	public static long getFlammableEnergy(FluidType type) {
		FT_Flammable trait = type == null ? null : type.getTrait(FT_Flammable.class);
		return trait == null ? 0L : trait.getHeatEnergy();
	}

	public static boolean isFlammable(FluidType type) {
		return type != null && type.hasTrait(FT_Flammable.class);
	}

	public static boolean isLiquidAndViscous(FluidType type) {
		return type != null && type.hasTrait(FluidTraitSimple.FT_Liquid.class) && type.hasTrait(FluidTraitSimple.FT_Viscous.class);
	}
}
