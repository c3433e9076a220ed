/*
 * This is the receiving counterpart of the component-aware provider. The demand, transfer and
 * pressure-mask methods that take a component patch are redeclared without bodies for implementers
 * to supply. The overloads without a patch pass DataComponentPatch.EMPTY and return whatever the
 * full method returns.
 */
package com.selnera.api.fluidmk2;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public interface ComponentFluidReceiver extends FluidHandler {
    @Override long getDemand(Fluid type, DataComponentPatch components, int pressure);
    @Override long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount);
    @Override int receivingPressureMask(Fluid type, DataComponentPatch components);

    default long getDemand(Fluid type, int pressure) { return getDemand(type, DataComponentPatch.EMPTY, pressure); }
    default long transferFluid(Fluid type, int pressure, long amount) { return transferFluid(type, DataComponentPatch.EMPTY, pressure, amount); }
    default int receivingPressureMask(Fluid type) { return receivingPressureMask(type, DataComponentPatch.EMPTY); }
}
