/*
 * Builds the electrolyser's fluid-mode screen and routes shift-clicks between its slots. It holds
 * fourteen machine slots: an energy item slot, two upgrade slots, four input/output lanes and
 * three extra outputs. The player's inventory follows them. Menu indices equal machine slot
 * indices here, so the quick-move ranges name machine slots directly, and any index of 14 or above
 * belongs to the player.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ElectrolyserFluidMenu extends BlockEntityMenu<TileEntityMachineElectrolyser> {

	/**
	 * Matches the slots added before the player inventory (1 + 2 + 4 lanes × 2 + 3 = 14);
	 * quick-move treats indices below it as machine slots.
	 */
	private static final int MACHINE_SLOT_COUNT = 14;

	public ElectrolyserFluidMenu(int containerId, Inventory playerInventory, TileEntityMachineElectrolyser machine) {
		super(ModMenus.MACHINE_ELECTROLYSER_FLUID.get(), containerId, machine);

		addSlot(new Slot(machine, 0, 186, 109));
		for (int row = 0; row < 2; row++) {
			int inventorySlot = 1 + row;
			int y = 140 + row * 18;
			addSlot(new Slot(machine, inventorySlot, 186, y));
		}

		// Each lane puts an input at y 18 and the output one machine index higher at y 54, so lane
		// 3 gives slots 3 and 4 and lane 9 gives slots 9 and 10.
		addContainerLane(playerInventory.player, machine, 3, 6);
		addContainerLane(playerInventory.player, machine, 5, 24);
		addContainerLane(playerInventory.player, machine, 7, 78);
		addContainerLane(playerInventory.player, machine, 9, 134);

		for (int row = 0; row < 3; row++) {
			int inventorySlot = 11 + row;
			int y = 18 + row * 18;
			addSlot(new SlotRecipeOutput(playerInventory.player, machine, inventorySlot, 154, y));
		}

		addStandardInventorySlots(playerInventory, 8, 122);
	}

	private void addContainerLane(Player player, TileEntityMachineElectrolyser machine, int inputSlot, int x) {
		addSlot(new Slot(machine, inputSlot, x, 18));
		addSlot(new SlotRecipeOutput(player, machine, inputSlot + 1, x, 54));
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			if (index < MACHINE_SLOT_COUNT) {
				// Machine slots empty into the player inventory, trying its last slots first.
				return moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true);
			}
			return moveFromPlayer(stack);
		});
	}

	private boolean moveFromPlayer(ItemStack stack) {
		// Ranges are end-exclusive, so fluid IDs go only to slot 3, the first lane's input, and
		// upgrades to slots 1 and 2; items matching no check stay where they are.
		if (stack.getItem() instanceof ItemFluidId) {
			return moveItemStackTo(stack, 3, 4, false);
		}
		if (EnergyItem.matches(stack)) {
			return moveItemStackTo(stack, 0, 1, false);
		}
		if (MachineUpgradeItem.isUpgrade(stack)) {
			return moveItemStackTo(stack, 1, 3, false);
		}
		return false;
	}
}
