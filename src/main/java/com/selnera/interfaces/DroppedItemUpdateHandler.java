package com.selnera.interfaces;

import net.minecraft.world.entity.item.ItemEntity;

/** Handles an {@link ItemEntity} dropped at this block. */
public interface DroppedItemUpdateHandler {

	/** @return whether the item was handled */
	boolean updateDroppedItem(ItemEntity entity);
}
