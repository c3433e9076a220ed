/*
 * Builds the electrolyser's metal-mode screen and routes shift-clicks between its slots. It has
 * ten menu slots backed by machine slots 0–2, 14 and 15–20, followed by the player's inventory.
 * Unlike the fluid menu, menu indices past 2 do not match machine indices, so the quick-move
 * ranges count menu positions.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ElectrolyserMetalMenu extends BlockEntityMenu<TileEntityMachineElectrolyser> {

	private static final int MACHINE_SLOT_COUNT = 10;

	public ElectrolyserMetalMenu(int containerId, Inventory playerInventory, TileEntityMachineElectrolyser machine) {
		super(ModMenus.MACHINE_ELECTROLYSER_METAL.get(), containerId, machine);

		addSlot(new Slot(machine, 0, 186, 109));
		for (int row = 0; row < 2; row++) {
			int inventorySlot = 1 + row;
			int y = 140 + row * 18;
			addSlot(new Slot(machine, inventorySlot, 186, y));
		}

		// This becomes menu index 3, which the player-side quick move uses as its fallback target.
		addSlot(new Slot(machine, 14, 10, 22));

		// Six outputs, machine slots 15–20, fill a 3×2 grid row by row: slot 15 sits at (136, 18),
		// slot 16 at (154, 18) and slot 20 at (154, 54).
		int inventorySlot = 15;
		for (int row = 0; row < 3; row++) {
			int y = 18 + row * 18;
			for (int column = 0; column < 2; column++) {
				int x = 136 + column * 18;
				addSlot(new SlotRecipeOutput(playerInventory.player, machine, inventorySlot, x, y));
				inventorySlot++;
			}
		}

		addStandardInventorySlots(playerInventory, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			if (index < MACHINE_SLOT_COUNT) {
				return moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true);
			}
			return moveFromPlayer(stack);
		});
	}

	private boolean moveFromPlayer(ItemStack stack) {
		if (EnergyItem.matches(stack)) {
			return moveItemStackTo(stack, 0, 1, false);
		}
		if (MachineUpgradeItem.isUpgrade(stack)) {
			return moveItemStackTo(stack, 1, 3, false);
		}
		// Anything that is neither an energy item nor an upgrade is tried only in menu slot 3,
		// which is machine slot 14.
		return moveItemStackTo(stack, 3, 4, false);
	}
}
