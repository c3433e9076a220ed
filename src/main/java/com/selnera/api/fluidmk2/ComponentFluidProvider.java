/*
 * Narrows the general fluid handler to sources whose fluids carry component patches. The four
 * component-aware methods are redeclared without bodies, so any implementing class must supply
 * them. The shorter overloads forward to those methods with an empty patch, so callers that do not
 * deal with components reach the same logic.
 */
package com.selnera.api.fluidmk2;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public interface ComponentFluidProvider extends FluidHandler {
    @Override void providedComponents(Fluid type, Consumer<DataComponentPatch> out);
    @Override long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure);
    @Override void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount);
    @Override int providingPressureMask(Fluid type, DataComponentPatch components);

    default long getFluidAvailable(Fluid type, int pressure) { return getFluidAvailable(type, DataComponentPatch.EMPTY, pressure); }
    default void useUpFluid(Fluid type, int pressure, long amount) { useUpFluid(type, DataComponentPatch.EMPTY, pressure, amount); }
    default int providingPressureMask(Fluid type) { return providingPressureMask(type, DataComponentPatch.EMPTY); }
}
