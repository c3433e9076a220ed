/*
 * Exposes one ItemStack through a single accessor; no state or logic.
 */
package com.selnera.api.conveyor;

import net.minecraft.world.item.ItemStack;

public interface ConveyorItem {

	ItemStack getItemStack();
	
}
