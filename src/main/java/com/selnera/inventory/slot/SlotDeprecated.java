package com.selnera.inventory.slot;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A slot the machine no longer uses: what is left in it can be taken out, nothing put in. */
public class SlotDeprecated extends Slot {

	public SlotDeprecated(Container container, int index, int x, int y) {
		super(container, index, x, y);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return false;
	}
}
