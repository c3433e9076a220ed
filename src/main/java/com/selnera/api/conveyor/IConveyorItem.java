/*
 * Gives access to the single item stack an implementer carries.
 */
package com.selnera.api.conveyor;

import net.minecraft.world.item.ItemStack;

public interface IConveyorItem {
	public ItemStack getItemStack();
}
