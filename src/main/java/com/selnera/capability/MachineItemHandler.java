/*
 * Gives foreign item transport a view of a machine container through a chosen list of slots. Each
 * handler index maps to a real slot, and reads and moves are delegated to a vanilla container
 * wrapper. Every insert or extract is first checked against ItemPort's rules for the slot, port
 * and side.
 */
package com.selnera.capability;

import com.selnera.capability.port.ItemPort;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * A machine's container as foreign item transport sees it from one side: only the slots the side
 * (or the cell's {@link ItemPort}) reaches, each taking and giving only what the machine allows.
 */
public final class MachineItemHandler implements ResourceHandler<ItemResource> {

	private final WorldlyContainer inventory;
	private final ResourceHandler<ItemResource> backing;
	private final @Nullable ItemPort port;
	private final @Nullable Direction side;
	private final int[] slots;

	/**
	 * The slots are chosen in order of priority: the port's own slots if there is a port,
	 * otherwise the side's face slots, otherwise every slot in order.
	 */
	private MachineItemHandler(WorldlyContainer inventory, @Nullable Direction side, @Nullable ItemPort port) {
		this.inventory = inventory;
		this.backing = VanillaContainerWrapper.of(inventory);
		this.port = port;
		this.side = side;
		if (port != null) {
			slots = port.slots();
		} else if (side != null) {
			slots = inventory.getSlotsForFace(side);
		} else {
			slots = new int[inventory.getContainerSize()];
			for (int i = 0; i < slots.length; i++) slots[i] = i;
		}
	}

	/** The handler of the machine's container on {@code side}; the block entity must be a {@link WorldlyContainer}. */
	public static MachineItemHandler of(BlockEntity be, @Nullable Direction side) {
		// The cast fails with ClassCastException for block entities that are not a
		// WorldlyContainer.
		return new MachineItemHandler((WorldlyContainer) be, side, null);
	}

	/** The handler of one cell's port. */
	public static MachineItemHandler of(BlockEntity be, @Nullable Direction side, ItemPort port) {
		return new MachineItemHandler((WorldlyContainer) be, side, port);
	}

	@Override
	public int size() {
		return slots.length;
	}

	@Override
	public ItemResource getResource(int index) {
		// Index i reads real slot slots[i]. For example, face slots {2, 5} make index 1 read slot
		// 5.
		return backing.getResource(slots[index]);
	}

	@Override
	public long getAmountAsLong(int index) {
		return backing.getAmountAsLong(slots[index]);
	}

	@Override
	public long getCapacityAsLong(int index, ItemResource resource) {
		return backing.getCapacityAsLong(slots[index], resource);
	}

	@Override
	public boolean isValid(int index, ItemResource resource) {
		// Validity is judged on a single item of the resource.
		return ItemPort.mayInsert(inventory, port, slots[index], resource.toStack(1), side);
	}

	@Override
	public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
		int slot = slots[index];
		// The check sees a stack of the full requested amount before the wrapper performs the
		// insert.
		if (amount <= 0 || !ItemPort.mayInsert(inventory, port, slot, resource.toStack(amount), side)) return 0;
		return backing.insert(slot, resource, amount, transaction);
	}

	@Override
	public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
		int slot = slots[index];
		// Extraction is gated only on the slot, port and side. Which resource is taken and how
		// much is left to the wrapper.
		if (amount <= 0 || !ItemPort.mayExtract(inventory, port, slot, side)) return 0;
		return backing.extract(slot, resource, amount, transaction);
	}
}
