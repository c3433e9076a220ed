/*
 * Takes only stacks that MachineUpgradeItem.isUpgrade accepts, one at a time.
 */
package com.selnera.inventory.slot;

import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A slot for one machine upgrade. */
public class SlotUpgrade extends Slot {

	public SlotUpgrade(Container container, int index, int x, int y) {
		super(container, index, x, y);
	}

	@Override
	public boolean mayPlace(ItemStack stack) {
		return MachineUpgradeItem.isUpgrade(stack);
	}

	@Override
	public int getMaxStackSize() {
		// One item per slot, whatever stack size the upgrade item itself allows.
		return 1;
	}
}
