package com.selnera.inventory;

import dev.golem.core.world.ItemStacks;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * A machine's item slots as an item handler: stacks go in and out slot by slot, each within its
 * slot limit and the stack's own maximum. {@link #onContentsChanged} hears every change.
 */
public class NTMItemHandler {

	protected final List<ItemStack> stacks;

	public NTMItemHandler(int size) {
		this(NonNullList.withSize(size, ItemStack.EMPTY));
	}

	/** A handler over {@code stacks}, which it reads and writes in place. */
	public NTMItemHandler(List<ItemStack> stacks) {
		this.stacks = stacks;
	}

	public int getSlots() {
		return stacks.size();
	}

	public ItemStack getStackInSlot(int slot) {
		return stacks.get(slot);
	}

	public void setStackInSlot(int slot, ItemStack stack) {
		stacks.set(slot, stack);
		onContentsChanged(slot);
	}

	/** Whether the stacks all fit together into slots {@code from} to {@code to}, filled in that order as they are stored. */
	public boolean fitsTogether(Iterable<ItemStack> stacks, int from, int to) {
		ItemStack[] sim = new ItemStack[to - from + 1];
		for(int i = from; i <= to; i++) sim[i - from] = getStackInSlot(i).copy();
		for(ItemStack stack : stacks) {
			int left = stack.getCount();
			for(int i = 0; i < sim.length && left > 0; i++) {
				int moved = 0;
				if(sim[i].isEmpty()) {
					moved = Math.min(left, stack.getMaxStackSize());
					sim[i] = stack.copyWithCount(moved);
				} else if(ItemStack.isSameItemSameComponents(sim[i], stack)) {
					moved = Math.max(0, Math.min(left, sim[i].getMaxStackSize() - sim[i].getCount()));
					sim[i].grow(moved);
				}
				left -= moved;
			}
			if(left > 0) return false;
		}
		return true;
	}

	public int getSlotLimit(int slot) {
		return 64;
	}

	public boolean isItemValid(int slot, ItemStack stack) {
		return true;
	}

	/** Puts {@code stack} into {@code slot}; returns what did not fit. Nothing changes when {@code simulate}. */
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
		ItemStack stored = stacks.get(slot);
		int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
		if (!stored.isEmpty()) {
			if (!ItemStacks.sameItemAndData(stored, stack)) return stack;
			limit -= stored.getCount();
		}
		if (limit <= 0) return stack;
		int moved = Math.min(limit, stack.getCount());
		if (!simulate) {
			if (stored.isEmpty()) stacks.set(slot, ItemStacks.copyWithCount(stack, moved));
			else stored.grow(moved);
			onContentsChanged(slot);
		}
		return moved == stack.getCount() ? ItemStack.EMPTY : ItemStacks.copyWithCount(stack, stack.getCount() - moved);
	}

	/** Takes up to {@code amount} out of {@code slot}; nothing changes when {@code simulate}. */
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack stored = stacks.get(slot);
		if (amount <= 0 || stored.isEmpty()) return ItemStack.EMPTY;
		int moved = Math.min(amount, stored.getCount());
		ItemStack out = ItemStacks.copyWithCount(stored, moved);
		if (!simulate) {
			if (moved == stored.getCount()) stacks.set(slot, ItemStack.EMPTY);
			else stored.shrink(moved);
			onContentsChanged(slot);
		}
		return out;
	}

	protected void onContentsChanged(int slot) {}
}
