/*
 * Gives block entities short names for a set of fluid types, each field holding the same reference
 * the matching Fluids constant has when this class initialises, so comparing them with == against
 * Fluids constants works. The legacy name lookup first maps a vanilla fluid to its fluid type
 * through Fluids.fromVanilla, then returns that type's name.
 */
package com.selnera.inventory.fluid;

import net.minecraft.world.level.material.Fluid;

/** The fluids the block entities name, the same objects as the {@link Fluids} types. */
public final class NTMFluids {

	/**
	 * Only a holder of constants and one static lookup, so it is never instantiated.
	 */
	private NTMFluids() {}

	/**
	 * The value is read from Fluids when this class first loads, not each time the field is used.
	 */
	public static final FluidType WATER = Fluids.WATER;
	public static final FluidType STEAM = Fluids.STEAM;
	public static final FluidType HOTSTEAM = Fluids.HOTSTEAM;
	public static final FluidType SUPERHOTSTEAM = Fluids.SUPERHOTSTEAM;
	public static final FluidType ULTRAHOTSTEAM = Fluids.ULTRAHOTSTEAM;
	public static final FluidType SPENTSTEAM = Fluids.SPENTSTEAM;
	public static final FluidType PERFLUOROMETHYL = Fluids.PERFLUOROMETHYL;
	public static final FluidType PERFLUOROMETHYL_COLD = Fluids.PERFLUOROMETHYL_COLD;
	public static final FluidType PEROXIDE = Fluids.PEROXIDE;
	public static final FluidType HYDROGEN = Fluids.HYDROGEN;
	public static final FluidType OXYGEN = Fluids.OXYGEN;
	public static final FluidType XENON = Fluids.XENON;
	public static final FluidType KEROSENE = Fluids.KEROSENE;
	public static final FluidType BALEFIRE_FUEL = Fluids.BALEFIRE_FUEL;
	public static final FluidType NAPHTHA = Fluids.NAPHTHA;
	public static final FluidType REFORMATE = Fluids.REFORMATE;
	public static final FluidType PETROLEUM = Fluids.PETROLEUM;
	public static final FluidType NITRIC_ACID = Fluids.NITRIC_ACID;
	public static final FluidType SMOKE = Fluids.SMOKE;
	public static final FluidType SMOKE_LEADED = Fluids.SMOKE_LEADED;
	public static final FluidType ENDERJUICE = Fluids.ENDERJUICE;

	/** The upper-case name old saves and computers know the fluid by, e.g. {@code STEAM}. */
	public static String legacyName(Fluid fluid) {
		// Old saves and computers match on this name, so the name a fluid type reports must stay
		// as it is.
		return Fluids.fromVanilla(fluid).getName();
	}
}
