/*
 * Gives one machine's tanks to foreign fluid transport. Inserts and extracts never touch the
 * machine directly; they add to a per-tank staged delta that the snapshot journal saves and
 * restores as transactions nest. Only when the outermost transaction commits is each tank's net
 * delta pushed into the machine. Until then, reads add the staged delta to the machine's amount.
 */
package com.selnera.capability;

import dev.golem.core.fluid.FluidMachine;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * A machine's tanks as foreign fluid transport sees them from one side. Moves are staged per tank
 * and reach the machine only when the outermost transaction commits.
 */
public final class MachineFluidHandler extends SnapshotJournal<long[]> implements ResourceHandler<FluidResource> {

	private final FluidMachine machine;
	/** Staged change of each tank: positive was inserted, negative extracted. */
	private long[] staged;
	/** The fluid each staged change is of. */
	private final Fluid[] pending;

	private MachineFluidHandler(FluidMachine machine) {
		this.machine = machine;
		// There is one staged slot per tank, and the size is fixed at construction.
		this.staged = new long[machine.tanks()];
		this.pending = new Fluid[staged.length];
	}

	/** The handler of the machine behind the block at {@code pos}, or null. */
	public static @Nullable MachineFluidHandler at(Level level, BlockPos pos, @Nullable Direction side) {
		// Client levels get no handler, and neither do positions with no machine behind them.
		if (!(level instanceof ServerLevel server)) return null;
		FluidMachine machine = ForeignFluids.machineAt(server, pos, side);
		return machine == null ? null : new MachineFluidHandler(machine);
	}

	@Override
	public int size() {
		return staged.length;
	}

	@Override
	public FluidResource getResource(int index) {
		Fluid fluid = machine.fluid(index);
		return getAmountAsLong(index) <= 0 || fluid == null ? FluidResource.EMPTY : FluidResource.of(fluid);
	}

	@Override
	public long getAmountAsLong(int index) {
		// The amount includes moves staged in open transactions, so later calls in the same
		// transaction see earlier ones.
		return machine.amount(index) + staged[index];
	}

	@Override
	public long getCapacityAsLong(int index, FluidResource resource) {
		return machine.capacity(index);
	}

	@Override
	public boolean isValid(int index, FluidResource resource) {
		return resource.isComponentsPatchEmpty() && machine.accepts(index, resource.getFluid());
	}

	@Override
	public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
		if (amount <= 0 || !isValid(index, resource)) return 0;
		Fluid held = machine.fluid(index);
		// A tank that is not empty only takes the fluid the machine reports it holds.
		if (getAmountAsLong(index) > 0 && held != resource.getFluid()) return 0;
		// For example, with capacity 8000, a machine amount of 6000 and 500 staged, the room is
		// 1500; a request for 2000 then moves 1500.
		int moved = (int) Math.min(amount, machine.capacity(index) - getAmountAsLong(index));
		if (moved <= 0) return 0;
		// The snapshot must be taken before the delta changes, so that an abort restores the value
		// from before this move.
		updateSnapshots(transaction);
		staged[index] += moved;
		pending[index] = resource.getFluid();
		return moved;
	}

	@Override
	public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
		// Extraction needs a plain fluid that the tank provides and that matches the tank's
		// current fluid.
		if (amount <= 0 || !resource.isComponentsPatchEmpty() || !machine.provides(index, resource.getFluid())
				|| machine.fluid(index) != resource.getFluid()) return 0;
		// The move is capped by the visible amount, so extracting everything staged in and held is
		// allowed.
		int moved = (int) Math.min(amount, getAmountAsLong(index));
		if (moved <= 0) return 0;
		updateSnapshots(transaction);
		staged[index] -= moved;
		pending[index] = resource.getFluid();
		return moved;
	}

	@Override
	protected long[] createSnapshot() {
		return staged.clone();
	}

	@Override
	protected void revertToSnapshot(long[] snapshot) {
		// The clone taken by createSnapshot becomes the live array, which discards every change
		// since it was made.
		staged = snapshot;
	}

	/**
	 * Each tank's net delta is applied once. Inserting 300 and then extracting 100 under one root
	 * results in receive(200). Deltas are then zeroed, and the machine is told of a change once,
	 * only if some tank moved.
	 */
	@Override
	protected void onRootCommit(long[] original) {
		boolean changed = false;
		for (int i = 0; i < staged.length; i++) {
			if (staged[i] > 0) machine.receive(pending[i], staged[i]);
			else if (staged[i] < 0) machine.give(pending[i], -staged[i]);
			changed |= staged[i] != 0;
		}
		Arrays.fill(staged, 0L);
		if (changed) machine.changed();
	}
}
