package com.selnera.items;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * Optional integer model state, read from either an item or the block of a block item.
 */
public interface ModelState {
	int modelState(ItemStack stack);

	/**
	 * Empty stacks and items with no model state read as zero.
	 */
	static int of(ItemStack stack) {
		if (stack.isEmpty())
			return 0;
		if (stack.getItem() instanceof ModelState item) return item.modelState(stack);
		// The item's own state wins over the state of the block it places.
		if (stack.getItem() instanceof BlockItem bi && bi.getBlock() instanceof ModelState block) return block.modelState(stack);
		return 0;
	}
}
