package com.selnera.inventory.fluid;

import com.selnera.inventory.fluid.trait.FluidTraitSimple;

import net.minecraft.world.level.material.Fluid;

/** How a fluid behaves in the world: temperature in kelvin, density and viscosity, read off its type. */
public record FluidPhysics(int kelvin, int density, int viscosity) {

	public static FluidPhysics of(Fluid fluid) {
		FluidType type = Fluids.fromVanilla(fluid);
		boolean gas = type.hasTrait(FluidTraitSimple.FT_Gaseous.class);
		// gases rise, so they get a negative density as vanilla's gaseous fluids have
		return new FluidPhysics(type.temperature + 273, gas ? -1000 : 1000,
				type.hasTrait(FluidTraitSimple.FT_Viscous.class) ? 6000 : gas ? 200 : 1000);
	}
}
