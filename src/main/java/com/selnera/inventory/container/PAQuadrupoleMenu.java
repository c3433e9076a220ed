/*
 * Builds the quadrupole menu over a two-slot block entity, with an energy-filtered slot and a
 * coil-filtered slot above the player inventory. Shift-click routing is the same as the dipole's:
 * machine items go to the player, energy items to slot 0, and other items toward the coil slot.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.albion.TileEntityPAQuadrupole;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.machine.ItemPACoil;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PAQuadrupoleMenu extends BlockEntityMenu<TileEntityPAQuadrupole> {
	public PAQuadrupoleMenu(int containerId, Inventory playerInv, TileEntityPAQuadrupole be) {
		super(ModMenus.PA_QUADRUPOLE.get(), containerId, be);

		// Vanilla checkContainerSize throws unless the block entity holds at least two slots.
		checkContainerSize(be, 2);

		// Slot 0 accepts only energy items and sits at (26,72); the coil slot is at (71,36).
		this.addSlot(new SlotFiltered(container(), 0, 26, 72, EnergyItem::matches));
		this.addSlot(new SlotFiltered(container(), 1, 71, 36, stack -> stack.getItem() instanceof ItemPACoil));

		addStandardInventorySlots(playerInv, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			final int machineEnd = 2;
			final int invEnd = this.slots.size();

			// Both machine positions, 0 and 1, empty into the player slots, starting from the end.
			if (index < machineEnd) {
				return this.moveItemStackTo(stack, machineEnd, invEnd, true);
			}

			if (EnergyItem.matches(stack)) {
				// The energy slot is the only target for energy items, so the move fails when it
				// is full.
				return moveItemStackTo(stack, 0, 1, false);
			}

			// Slot 1's coil filter still applies inside moveItemStackTo, so items that are not
			// coils do not move.
			return moveItemStackTo(stack, 1, 2, false);
		});
	}
}
