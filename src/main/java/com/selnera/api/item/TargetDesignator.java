package com.selnera.api.item;

import net.minecraft.world.item.ItemStack;

/**
 * An item that carries a ground target for launch pads.
 */
public interface TargetDesignator {

	/** Whether the stack holds a usable target. */
	boolean isReady(ItemStack stack);

	int getTargetX(ItemStack stack);

	int getTargetZ(ItemStack stack);
}
