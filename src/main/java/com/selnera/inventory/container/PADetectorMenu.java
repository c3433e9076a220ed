/*
 * Builds the detector menu over a five-slot block entity: an energy slot, two input slots and two
 * output slots, then the player inventory. Shift-clicks send machine items back to the player,
 * send energy items to the energy slot, and send everything else to the two inputs.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.albion.TileEntityPADetector;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PADetectorMenu extends BlockEntityMenu<TileEntityPADetector> {
	public PADetectorMenu(int containerId, Inventory playerInv, TileEntityPADetector be) {
		super(ModMenus.PA_DETECTOR.get(), containerId, be);

		// Vanilla checkContainerSize throws if the block entity has fewer than five slots.
		checkContainerSize(be, 5);

		// Slot 0 accepts only stacks that EnergyItem.matches approves.
		this.addSlot(new SlotFiltered(container(), 0, 8, 72, EnergyItem::matches));
		this.addSlot(new Slot(container(), 1, 62, 18));
		this.addSlot(new Slot(container(), 2, 80, 18));
		// Indices 3 and 4 are outputs; shift-clicking from the player never targets them.
		this.addSlot(new SlotRecipeOutput(playerInv.player, container(), 3, 62, 45));
		this.addSlot(new SlotRecipeOutput(playerInv.player, container(), 4, 80, 45));

		addStandardInventorySlots(playerInv, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			final int machineEnd = 5;
			final int invEnd = this.slots.size();

			// Machine positions 0 to 4 empty into the player slots, filling from the end.
			if (index < machineEnd) {
				return this.moveItemStackTo(stack, machineEnd, invEnd, true);
			}

			// If slot 0 is full, this returns false without falling through to the inputs.
			if (EnergyItem.matches(stack)) {
				return moveItemStackTo(stack, 0, 1, false);
			}

			// The end is exclusive, so only inputs 1 and 2 are tried.
			return moveItemStackTo(stack, 1, 3, false);
		});
	}
}
