package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Accepts an item inserted into this block. */
public interface ItemInsertionHandler {

	/** @param side the face the item came in through
	 * @return whether the item was accepted */
	boolean insertItem(Level level, BlockPos pos, Direction side, ItemStack stack);
}
