package com.selnera.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Slots held in a stack list, which may be swapped for a tracked one. */
public interface ListSlotSource extends SlotSource {

	NonNullList<ItemStack> inventorySlotList();

	void inventorySlotList(NonNullList<ItemStack> list);

	@Override
	default int storedSlotCount() {
		return inventorySlotList().size();
	}

	@Override
	default ItemStack storedItem(int slot) {
		return inventorySlotList().get(slot);
	}
}
