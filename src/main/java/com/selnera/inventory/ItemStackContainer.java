package com.selnera.inventory;

import net.minecraft.world.Container;

/** A container that is a view of the stacks inside an item held by someone. */
public interface ItemStackContainer extends Container {

	/** Who holds the item. */
	Object inventoryHolder();

	/** Tracks the view's slots as {@code source}. */
	void hbm$trackSlots(Object source);
}
