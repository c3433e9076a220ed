package com.selnera.api.fluidmk2;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public interface PlainFluidProvider extends FluidHandler {

	/**How much fluid is offered
	 *Providing fluid containing version: {@link ComponentFluidProvider}
	 * */
	long getFluidAvailable(Fluid type, int pressure);
	/**Take x fluid from the output, only called by the fluid network*/
	void useUpFluid(Fluid type, int pressure, long amount);

	//providingPressureMask, getProviderSpeed: optional overrides
	default int providingPressureMask(Fluid type) { return 1; };
	/**
	 * Matches the one billion mB per call limit used by FluidTankHandler.
	 */
	@Override
	default long getProviderSpeed(Fluid type, int pressure) { return 1_000_000_000L; };

	//defaulted implementations from ComponentFluidProvider

	@Override
	default long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure) {
		// Fluid with any components is never offered, so the plain method only deals with fluid
		// that has an empty patch.
		return components.isEmpty() ? getFluidAvailable(type, pressure) : 0L;
	}

	@Override
	default void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		//only fluid with an empty patch is handled
		if(components.isEmpty()) useUpFluid(type, pressure, amount);
	}

	@Override
	default int providingPressureMask(Fluid type, DataComponentPatch components) {
		// Default mask 1 means only pressure 0 is provided; a non-empty patch gives no pressures
		// at all.
		return components.isEmpty() ? providingPressureMask(type) : 0;
	}
}
