/*
 * Menu with two machine slots of the FEL block entity ahead of the player inventory. Shift-clicks
 * send machine stacks to the player. A player stack goes to slot 0 or slot 1 depending on whether
 * its source slot counts as a battery.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.tileentity.machine.TileEntityFEL;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFEL extends BlockEntityMenu<TileEntityFEL> {

	/** Built at the machine position, as the client side is. */
	public ContainerFEL(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFEL.class));
	}

	public ContainerFEL(int id, Inventory playerInv, TileEntityFEL be) {
		// The block entity is passed twice so the private constructor can use it as the plain
		// Container behind the size check and the slots.
		this(id, playerInv, be, be);
	}

	private ContainerFEL(int id, Inventory playerInv, Container container, TileEntityFEL be) {
		super(ModMenus.MACHINE_FEL.get(), id, be, container);
		// Throws before slots 0 and 1 are bound if the container has fewer than two slots.
		checkContainerSize(container, 2);

		addSlot(new Slot(container, 0, 182, 144));
		addSlot(new Slot(container, 1, 141, 23));

		addStandardInventorySlots(playerInv, 8, 83);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			int machineEnd = 2;
			int invEnd = slots.size();

			if (index < machineEnd) {
				// Slots 0 and 1 empty into the player inventory, filling from its first slot
				// onward.
				return moveItemStackTo(stack, machineEnd, invEnd, false);
			}
			Slot source = slots.get(index);
			// The battery test looks at the source slot's container and index, not at the stack. A
			// battery goes only to slot 0 and anything else only to slot 1, with no fallback
			// between them.
			int destination = ItemEnergyTransfer.isBattery(source.container, source.getContainerSlot()) ? 0 : 1;
			return moveItemStackTo(stack, destination, destination + 1, false);
		});
	}

	public TileEntityFEL getFel() {
		return blockEntity();
	}
}
