package com.selnera.inventory;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

/**
 * Slots made up for keyed storage: each tracked key gets a slot number, freed numbers are handed
 * out again.
 */
public interface KeyedSlotSource extends SlotSource {

	/** The slot of each tracked key; a missing key reads as -1. */
	Object2IntOpenHashMap<Object> inventoryKeySlots();

	/** Slot numbers free to hand out, the last first. */
	IntArrayList inventoryFreeSlots();

	/** The key in each slot, null where the slot is free. */
	Object[] inventorySlotKeys();

	void inventorySlotKeys(Object[] keys);
}
