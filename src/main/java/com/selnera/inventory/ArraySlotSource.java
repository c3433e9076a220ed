package com.selnera.inventory;

/** Slots held in an array, which the source may replace whole. */
public interface ArraySlotSource extends SlotSource {

	/** The array now backing the slots. */
	Object inventorySlotArray();
}
