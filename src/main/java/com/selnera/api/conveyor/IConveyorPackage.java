/*
 * Gives access to the list of item stacks an implementer carries.
 */
package com.selnera.api.conveyor;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IConveyorPackage {
	public List<ItemStack> getItemStacks();
}
