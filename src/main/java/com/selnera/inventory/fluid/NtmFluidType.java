/*
 * Fluid type whose translation key comes from the fluid's id and whose temperature, density and
 * viscosity are read from FluidPhysics for the supplied fluid on each call.
 */
package com.selnera.inventory.fluid;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;

public final class NtmFluidType extends FluidType {
	/**
	 * Resolved on every getter call rather than at construction, so the fluid is looked up only
	 * when a value is asked for.
	 */
	private final Supplier<Fluid> fluid;

	public NtmFluidType(Supplier<Fluid> fluid, Identifier id) {
		super(FluidType.Properties.create().descriptionId(NTMFluidProperties.nameKey(id)));
		this.fluid = fluid;
	}

	@Override
	public int getTemperature() { return FluidPhysics.of(fluid.get()).kelvin(); }

	@Override
	public int getDensity() { return FluidPhysics.of(fluid.get()).density(); }

	@Override
	public int getViscosity() { return FluidPhysics.of(fluid.get()).viscosity(); }
}
