/*
 * Places the Chemical Factory's 32 machine slots ahead of the player inventory and routes
 * shift-clicks: a stack taken from the machine goes back to the player inventory, while a player
 * stack goes to the energy slot, the upgrade slots, the first blueprint slot that takes it, or the
 * inputs of the first module that takes it.
 */
package com.selnera.inventory.container;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The Chemical Factory: one energy slot and three upgrade slots, then four modules stacked
 * vertically. Each module is a blueprint slot, three inputs and three outputs; module m's
 * block is 7 wide starting at index {@code 4 + 7m}.
 */
public class ChemicalFactoryMenu extends BlockEntityMenu<TileEntityMachineChemicalFactory> {

	public ChemicalFactoryMenu(int id, Inventory playerInv, TileEntityMachineChemicalFactory be) {
		super(ModMenus.MACHINE_CHEMICAL_FACTORY.get(), id, be);
		// The layout needs exactly 32 slots: 1 energy, 3 upgrades and four 7-slot modules, ending
		// at 4 + 7 * 4 = 32.
		checkContainerSize(be, 32);

		addSlot(new SlotFiltered(container(), 0, 224, 88, EnergyItem::matches));
		for(int k = 0; k < 3; k++) addSlot(new SlotUpgrade(container(), 1 + k, 206, 125 + k * 18));

		for(int i = 0; i < 4; i++) {
			// Module 2, for example, has base 14, so its blueprint is at 18, its inputs at 19 to
			// 21 and its outputs at 22 to 24.
			int base = i * 7;
			int y = 20 + i * 22;
			addSlot(new SlotFiltered(container(), 4 + base, 93, y, stack -> stack.getItem() instanceof ItemBlueprints));
			for(int j = 0; j < 3; j++) addSlot(SlotFiltered.gated(container(), 5 + base + j, 10 + j * 16, y));
			for(int j = 0; j < 3; j++) addSlot(new SlotRecipeOutput(playerInv.player, container(), 8 + base + j, 139 + j * 16, y));
		}

		addStandardInventorySlots(playerInv, 26, 134);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			// Machine slots are added first, so menu indices 0 to 31 match the container indices.
			int machineEnd = 32;
			int invEnd = slots.size();
			if(index < machineEnd) return moveItemStackTo(stack, machineEnd, invEnd, true);
			if(EnergyItem.matches(stack)) return moveItemStackTo(stack, 0, 1, false);
			if(MachineUpgradeItem.isUpgrade(stack)) return moveItemStackTo(stack, 1, 4, false);
			if(stack.getItem() instanceof ItemBlueprints) return moveToAnyModule(stack, 4);
			return moveToAnyModuleInputs(stack);
		});
	}

	/**
	 * Tries slot moduleOffset + 7i for each module in order, so offset 4 checks 4, 11, 18 and 25,
	 * and stops at the first slot that takes any of the stack.
	 */
	private boolean moveToAnyModule(ItemStack stack, int moduleOffset) {
		for(int i = 0; i < 4; i++) {
			int slot = moduleOffset + i * 7;
			if(moveItemStackTo(stack, slot, slot + 1, false)) return true;
		}
		return false;
	}

	/**
	 * Stops at the first module whose inputs took anything, so any leftover stays with the player
	 * and does not spill into later modules.
	 */
	private boolean moveToAnyModuleInputs(ItemStack stack) {
		for(int i = 0; i < 4; i++) {
			int base = i * 7;
			if(moveItemStackTo(stack, 5 + base, 8 + base, false)) return true;
		}
		return false;
	}
}
