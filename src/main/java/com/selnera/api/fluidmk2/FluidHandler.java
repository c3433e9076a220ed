package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.uninos.BufferedEndpoint;
import com.selnera.uninos.ConnectionPriority;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * A block's fluid as the pipe network sees it, exposed per face through {@link FluidCaps}. Fluid
 * is keyed by type, component patch and pressure; a handler provides, receives, or both. Every
 * method answers "nothing" by default, so a handler overrides only the side it has.
 */
public interface FluidHandler extends BufferedEndpoint {

	/** Shared empty tank array. */
	FluidTankNTM[] NO_TANKS = new FluidTankNTM[0];

	// === providing ====================================================================================

	/** Reports each component patch of {@code type} this handler has on offer. */
	default void providedComponents(Fluid type, Consumer<DataComponentPatch> out) {}

	default long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure) {
		return 0L;
	}

	/** Takes fluid the network handed on; never more than {@link #getFluidAvailable} reported. */
	default void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {}

	/** One bit per pressure level this handler provides at. */
	default int providingPressureMask(Fluid type, DataComponentPatch components) {
		return 0;
	}

	/** How much may leave per transfer; one billion mB by default. */
	default long getProviderSpeed(Fluid type, int pressure) {
		return 1_000_000_000L;
	}

	default boolean canProvideFluid(Fluid type) {
		return false;
	}

	// === receiving ====================================================================================

	default long getDemand(Fluid type, DataComponentPatch components, int pressure) {
		return 0L;
	}

	/** Takes up to {@code amount} and returns what was refused. */
	default long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		return amount;
	}

	/** One bit per pressure level this handler receives at. */
	default int receivingPressureMask(Fluid type, DataComponentPatch components) {
		return 0;
	}

	/** How much may enter per transfer; one billion mB by default. */
	default long getReceiverSpeed(Fluid type, int pressure) {
		return 1_000_000_000L;
	}

	default boolean canReceiveFluid(Fluid type) {
		return false;
	}

	/** Higher priorities are served first. */
	default ConnectionPriority getFluidPriority() {
		return ConnectionPriority.NORMAL;
	}

	// === other ========================================================================================

	/** Visits the tanks behind this handler. */
	default void forEachTank(Consumer<FluidTankNTM> visitor) {}

	/** The pump this handler forwards through, or null when it holds its fluid itself. */
	default @Nullable FluidForwarder forwardingEndpoint() {
		return null;
	}
}
