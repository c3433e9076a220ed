package com.selnera.inventory.slot;

import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A slot that only takes what its filter lets in. */
public class SlotFiltered extends Slot {

	/** Lets nothing in: the slot is only taken from. */
	public static final Predicate<ItemStack> NONE = stack -> false;

	private final Predicate<ItemStack> filter;

	public SlotFiltered(Container container, int index, int x, int y, Predicate<ItemStack> filter) {
		super(container, index, x, y);
		this.filter = filter;
	}

	/** A slot that takes what the container allows in that slot. */
	public static SlotFiltered gated(Container container, int index, int x, int y) {
		return new SlotFiltered(container, index, x, y, stack -> container.canPlaceItem(index, stack));
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return filter.test(stack);
	}
}
