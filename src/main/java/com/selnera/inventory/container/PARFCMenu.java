/*
 * Lays out the RF cavity menu: a single unfiltered machine slot over the player inventory.
 * Shift-clicking moves items between that slot and the player slots.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.machine.albion.RFCavityBlockEntity;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PARFCMenu extends BlockEntityMenu<RFCavityBlockEntity> {
	public PARFCMenu(int containerId, Inventory playerInv, RFCavityBlockEntity be) {
		super(ModMenus.PA_RFC.get(), containerId, be);

		// Vanilla checkContainerSize throws if the block entity has no slots.
		checkContainerSize(be, 1);

		// This is a plain Slot with no filter, so any item may be placed here.
		this.addSlot(new Slot(container(), 0, 53, 72));

		addStandardInventorySlots(playerInv, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			final int machineEnd = 1;
			final int invEnd = this.slots.size();

			// Only position 0 belongs to the machine; its contents go to the player slots, filling
			// from the end.
			if (index < machineEnd) {
				return this.moveItemStackTo(stack, machineEnd, invEnd, true);
			}

			// Every player stack is tried against the single machine slot.
			return moveItemStackTo(stack, 0, 1, false);
		});
	}
}
