/*
 * Gives foreign fluid transport a view of one container item in a slot as a single tank. Queries
 * inspect a one-item copy of the slot's resource. Fills and drains ask the container table for the
 * resulting item and swap it in through the slot's ItemAccess inside the caller's transaction. The
 * tank index is ignored throughout.
 */
package com.selnera.capability;

import dev.golem.core.fluid.FluidContainer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * One of the mod's fluid containers in a slot, as a single-tank fluid handler. Filling or draining
 * swaps one container in the slot for the result {@link ForeignFluids#CONTAINERS} gives.
 */
public final class ItemFluidHandler implements ResourceHandler<FluidResource> {

	private static final FluidContainer CONTAINERS = ForeignFluids.CONTAINERS;

	private final ItemAccess access;

	public ItemFluidHandler(ItemAccess access) {
		this.access = access;
	}

	/**
	 * This uses a stack of exactly one, so queries describe a single container even when the slot
	 * holds many.
	 */
	private ItemStack one() {
		return access.getResource().toStack(1);
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public FluidResource getResource(int index) {
		ItemStack one = one();
		Fluid fluid = CONTAINERS.fluid(one);
		// The tank reports EMPTY when the container names no fluid or holds a zero amount.
		return fluid == null || CONTAINERS.amount(one) <= 0 ? FluidResource.EMPTY : FluidResource.of(fluid);
	}

	@Override
	public long getAmountAsLong(int index) {
		return CONTAINERS.amount(one());
	}

	@Override
	public long getCapacityAsLong(int index, FluidResource resource) {
		return CONTAINERS.capacity(one(), resource.getFluid());
	}

	@Override
	public boolean isValid(int index, FluidResource resource) {
		// Only fluids without component changes are accepted, and only if this container has room
		// for that fluid at all.
		return resource.isComponentsPatchEmpty() && CONTAINERS.capacity(one(), resource.getFluid()) > 0;
	}

	@Override
	public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
		// Fluids that carry components are refused before the container table is asked.
		if (amount <= 0 || !resource.isComponentsPatchEmpty()) return 0;
		return swap(CONTAINERS.fill(one(), resource.getFluid(), amount), transaction);
	}

	@Override
	public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
		if (amount <= 0 || !resource.isComponentsPatchEmpty()) return 0;
		return swap(CONTAINERS.drain(one(), resource.getFluid(), amount), transaction);
	}

	/**
	 * The move counts only if the exchange swaps exactly one container for the result. For
	 * example, a fill moving 250 returns 250 when exchange gives 1, and 0 when it cannot place the
	 * result. Null or non-positive moves return 0 without touching the slot.
	 */
	private int swap(FluidContainer.Moved moved, TransactionContext transaction) {
		if (moved == null || moved.amount() <= 0) return 0;
		return access.exchange(ItemResource.of(moved.result()), 1, transaction) == 1 ? (int) moved.amount() : 0;
	}
}
