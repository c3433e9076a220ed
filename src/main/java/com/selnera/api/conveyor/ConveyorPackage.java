/*
 * Exposes a list of ItemStacks through a single accessor; no behaviour.
 */
package com.selnera.api.conveyor;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ConveyorPackage {
	
	List<ItemStack> getItemStacks();
}
