package com.selnera.capability;

import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.fluid.FluidCompat;
import dev.golem.core.fluid.FluidView;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Presents a foreign fluid view as an HBM fluid receiver.
 *
 * <p>Only zero-pressure fluid is accepted. {@code transferFluid} inserts into the view and returns
 * the part it did not take; {@link #getDemand(FluidType, int)} is what the view would take of a
 * large simulated insert.
 */
public final class ForeignFluidReceiver implements IFluidReceiverMK2 {

	/** Amount offered in a simulated insert to ask the view for its demand. */
	private static final long PROBE = 1_000_000_000L;

	private static final FluidTankNTM[] NO_TANKS = new FluidTankNTM[0];

	private final FluidView view;

	private ForeignFluidReceiver(final FluidView view) {
		this.view = view;
	}

	/**
	 * A view for whatever {@code level} exposes at {@code pos} against {@code side}, or {@code
	 * null} where it exposes none. HBM's own blocks are never viewed through this.
	 */
	public static @Nullable FluidView viewAt(final Level level, final BlockPos pos,
			final Direction side) {
		// HBM blocks are skipped so their machines are never wrapped a second time through the
		// foreign view.
		if ("hbm".equals(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).getNamespace()))
			return null;
		return FluidCompat.find(level, pos, side);
	}

	/** Whether {@code level} is a full level exposing a foreign fluid view at {@code pos}. */
	public static boolean exposes(final BlockGetter level, final BlockPos pos, final Direction side) {
		// A plain BlockGetter cannot be searched for a view, so it always reports false.
		return level instanceof Level full && viewAt(full, pos, side) != null;
	}

	/** Wraps {@code view} as a receiver. */
	public static ForeignFluidReceiver of(final FluidView view) {
		return new ForeignFluidReceiver(view);
	}

	@Override
	public long transferFluid(final FluidType type, final int pressure, final long amount) {
		// Pressurised fluid or a non-positive amount is handed back whole; zero or negative
		// amounts come back unchanged.
		if (pressure != 0 || amount <= 0L)
			return amount;
		// insert reports what it took, so the remainder is the amount minus that.
		return amount - view.insert(Fluids.toVanilla(type), amount, false);
	}

	@Override
	public long getDemand(final FluidType type, final int pressure) {
		// A simulated insert of a billion units stands in for the view's free room; demand above
		// that is cut to the probe size.
		return pressure != 0 ? 0L : view.insert(Fluids.toVanilla(type), PROBE, true);
	}

	/** The wrapped view has no tanks of its own to report. */
	@Override
	public FluidTankNTM[] getAllTanks() {
		// One shared empty array, since the view has no tanks.
		return NO_TANKS;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}
}
