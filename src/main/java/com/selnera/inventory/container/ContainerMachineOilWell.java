/*
 * Builds the oil drill menu: a battery slot, two fluid-container pairs, two upgrade slots and the
 * player inventory, with quickMoveStack sorting shift-clicked items. The machine is passed as both
 * container and block entity to a private constructor that binds every slot to the container.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityOilDrillBase;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineOilWell extends BlockEntityMenu<TileEntityOilDrillBase> {

	/**
	 * Count of the machine slots the menu shows, indices 0 to 6, so the player slots begin at menu
	 * index 7.
	 */
	private static final int VISIBLE_MACHINE_SLOTS = 7;

	/** Built at the machine position, as the client side is. */
	public ContainerMachineOilWell(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityOilDrillBase.class));
	}

	public ContainerMachineOilWell(int containerId, Inventory playerInv, TileEntityOilDrillBase be) {
		this(containerId, playerInv, be, be);
	}

	private ContainerMachineOilWell(int containerId, Inventory playerInv, Container container, TileEntityOilDrillBase be) {
		super(ModMenus.MACHINE_OIL_WELL.get(), containerId, be, container);

		// The container must have at least 8 slots, one more than the menu shows, so container
		// slot 7 gets no menu slot.
		checkContainerSize(container, 8);

		//battery
		addSlot(new SlotFiltered(container, 0, 8, 58, EnergyItem::matches));
		//fluid container slots, the lower slot of each pair accepts nothing
		addSlot(new SlotFiltered(container, 1, 94, 22, ContainerMachineOilWell::isContainer));
		addSlot(new SlotFiltered(container, 2, 94, 58, SlotFiltered.NONE));
		addSlot(new SlotFiltered(container, 3, 130, 22, ContainerMachineOilWell::isContainer));
		addSlot(new SlotFiltered(container, 4, 130, 58, SlotFiltered.NONE));
		//upgrades
		addSlot(new SlotUpgrade(container, 5, 156, 36));
		addSlot(new SlotUpgrade(container, 6, 156, 54));

		addStandardInventorySlots(playerInv, 12, 108);
	}

	private static boolean isContainer(ItemStack stack) {
		return FluidTankNTM.isFluidContainer(stack);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			final int machineEnd = VISIBLE_MACHINE_SLOTS;
			final int invEnd = slots.size();

			if (index < machineEnd) {
				return moveItemStackTo(stack, machineEnd, invEnd, true);
			}

			// Battery, then upgrades, then containers: the first matching test wins.
			if (EnergyItem.matches(stack)) {
				return moveItemStackTo(stack, 0, 1, false);
			}
			if (MachineUpgradeItem.isUpgrade(stack)) {
				return moveItemStackTo(stack, 5, 7, false);
			}
			if (isContainer(stack)) {
				// A container goes to slot 1 first; slot 3 is tried only when nothing fit in slot
				// 1, so a stack partly placed in slot 1 keeps its remainder.
				return moveItemStackTo(stack, 1, 2, false)
						|| moveItemStackTo(stack, 3, 4, false);
			}
			return false;
		});
	}
}
