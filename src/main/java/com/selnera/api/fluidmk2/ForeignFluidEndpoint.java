package com.selnera.api.fluidmk2;

import com.selnera.platform.Caps;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

/**
 * A foreign fluid store beside a pipe, as one fluid handler of the pipe network. Foreign stores
 * know no pressure, so they take and give at pressure 0 only.
 */
public final class ForeignFluidEndpoint implements FluidHandler {

	/** The foreign store; endpoints over the same store are the same endpoint. */
	public final ResourceHandler<FluidResource> store;

	public ForeignFluidEndpoint(ResourceHandler<FluidResource> store) {
		this.store = store;
	}

	@Override
	public void providedComponents(Fluid type, Consumer<DataComponentPatch> out) {
		Caps.forEachComponents(store, type, out);
	}

	@Override
	public long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure) {
		return pressure != 0 ? 0L : Caps.extractable(store, type, components);
	}

	@Override
	public void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		if (pressure == 0) Caps.extract(store, type, components, amount);
	}

	@Override
	public int providingPressureMask(Fluid type, DataComponentPatch components) {
		return getFluidAvailable(type, components, 0) > 0 ? 1 : 0;
	}

	@Override
	public boolean canProvideFluid(Fluid type) {
		return getFluidAvailable(type, DataComponentPatch.EMPTY, 0) > 0;
	}

	@Override
	public long getDemand(Fluid type, DataComponentPatch components, int pressure) {
		return pressure != 0 ? 0L : Caps.insertable(store, type, components);
	}

	@Override
	public long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		return pressure != 0 ? amount : amount - Caps.insert(store, type, components, amount);
	}

	@Override
	public int receivingPressureMask(Fluid type, DataComponentPatch components) {
		return getDemand(type, components, 0) > 0 ? 1 : 0;
	}

	@Override
	public boolean canReceiveFluid(Fluid type) {
		return getDemand(type, DataComponentPatch.EMPTY, 0) > 0;
	}
}
