package com.selnera.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A slot for one component of an assembly, taking what the container accepts there. */
public class SlotComponent extends Slot {

	public SlotComponent(Container container, int index, int x, int y) {
		super(container, index, x, y);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return container.canPlaceItem(getContainerSlot(), stack);
	}

	@Override
	public int getMaxStackSize() {
		return 1;
	}
}
