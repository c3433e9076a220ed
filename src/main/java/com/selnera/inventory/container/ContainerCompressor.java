/*
 * Runs the pneumatic compressor's menu over the compressor block entity, with the player inventory
 * after its four slots. Shift-clicking a player item sends it to the slot its type belongs in, and
 * items of no listed type stay where they are.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineCompressorBase;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Pneumatic Compressor: four slots in a single row. Slot 0 takes the fluid identifier,
 * slot 1 is the energy slot, and slots 2 and 3 hold machine upgrades.
 */
public class ContainerCompressor extends BlockEntityMenu<TileEntityMachineCompressorBase> {

	/** Built at the machine position, as the client side is. */
	public ContainerCompressor(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineCompressorBase.class));
	}

	public ContainerCompressor(int id, Inventory playerInv, TileEntityMachineCompressorBase be) {
		// The block entity serves as both the menu's machine and its container.
		this(id, playerInv, be, be);
	}

	private ContainerCompressor(
			int id, Inventory playerInv, Container container, TileEntityMachineCompressorBase be) {
		super(ModMenus.MACHINE_COMPRESSOR.get(), id, be, container);
		// Throws when the container has fewer than four slots.
		checkContainerSize(container, 4);

		addSlot(new Slot(container, 0, 17, 72));
		addSlot(new SlotFiltered(container, 1, 152, 72, EnergyItem::matches));
		addSlot(new SlotUpgrade(container, 2, 52, 72));
		addSlot(new SlotUpgrade(container, 3, 70, 72));
		addStandardInventorySlots(playerInv, 8, 122);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			int machineEnd = 4;
			int invEnd = slots.size();
			// Machine slots 0 to 3 empty into the player inventory, filling it from its end.
			if(index < machineEnd) return moveItemStackTo(stack, machineEnd, invEnd, true);
			// Fluid identifiers go to slot 0, energy items to slot 1, and upgrades to either slot
			// 2 or 3.
			if(stack.getItem() instanceof ItemFluidId) return moveItemStackTo(stack, 0, 1, false);
			if(EnergyItem.matches(stack)) return moveItemStackTo(stack, 1, 2, false);
			if(MachineUpgradeItem.isUpgrade(stack)) return moveItemStackTo(stack, 2, 4, false);
			return false;
		});
	}
}
