package com.selnera.api.fluidmk2;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public interface PlainFluidReceiver extends FluidHandler {
	/**
	 * In mB.
	 * Providing fluid containing version: {@link ComponentFluidReceiver}
	 * */
	long getDemand(Fluid type, int pressure);

	/**
	 * Returns the amount of fluid refused.
	 */
	long transferFluid(Fluid type, int pressure, long amount);

	/**
	 * Default mask 1 means only pressure 0 is accepted.
	 */
	default int receivingPressureMask(Fluid type) { return 1; };

	//defaulted implementations from ComponentFluidReceiver

	@Override
	default long getDemand(Fluid type, DataComponentPatch components, int pressure) {
		//only fluid with an empty patch is accepted
		return components.isEmpty() ? getDemand(type, pressure) : 0L;
	}

	@Override
	default long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		//refuse all if components not empty
		return components.isEmpty() ? transferFluid(type, pressure, amount) : amount;
	}

	@Override
	default int receivingPressureMask(Fluid type, DataComponentPatch components) {
		// A non-empty patch yields mask 0, so no pressure level accepts fluid with components.
		return components.isEmpty() ? receivingPressureMask(type) : 0;
	}
}
