/*
 * Builds the excavator menu over a fourteen-slot container and reports its power to the screen.
 * The public constructor picks the synced data by side: a client form on the client and one bound
 * to the block entity on the server. That data is registered after the slots. Menu slots 0–13
 * match container indexes and the player inventory follows from 14.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.items.machine.ItemDrillbit;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineExcavator extends BlockEntityMenu<TileEntityMachineExcavator> {

	private final SyncedData data;

	/** Built at the machine position, as the client side is. */
	public ContainerMachineExcavator(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineExcavator.class));
	}

	public ContainerMachineExcavator(int id, Inventory playerInv, TileEntityMachineExcavator be) {
		this(id, playerInv, be, playerInv.player.level().isClientSide() ? SyncedData.client(TileEntityMachineExcavator.class) : SyncedData.of(be), be);
	}

	private ContainerMachineExcavator(int id, Inventory playerInv, Container container, SyncedData data, TileEntityMachineExcavator be) {
		super(ModProductionMenus.EXCAVATOR.get(), id, be, container);
		checkContainerSize(container, 14);
		this.data = data;

		addSlot(new Slot(container, 0, 220, 72));
		addSlot(new Slot(container, 1, 202, 72));

		// Container 2–4 form a row at y 75. Slots 5–13 form a NONE-filtered 3 by 3 grid filled row
		// by row, so x 2, y 1 is 5 + 2 + 3 = 10 at (172, 23).
		for (int i = 0; i < 3; i++) addSlot(new Slot(container, 2 + i, 136 + i * 18, 75));
		for (int y = 0; y < 3; y++) for (int x = 0; x < 3; x++)
			addSlot(new SlotFiltered(container, 5 + x + y * 3, 136 + x * 18, 5 + y * 18, SlotFiltered.NONE));

		addStandardInventorySlots(playerInv, 41, 122);

		addDataSlots(data);
	}

	public long getPower() {
		return data.get("power");
	}

	public int getPowerScaled(int i) {
		// Multiplies as a long before dividing by 1,000,000: a power of 500,000 with i = 52 gives
		// 26,000,000 / 1,000,000 = 26.
		return (int) (getPower() * i / 1000000);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			int machineEnd = 14;

			if (index < machineEnd) return moveItemStackTo(stack, machineEnd, slots.size(), true);

			// The first match wins: fluid identifiers go to 1, energy items to 0, upgrades to 2–3
			// and drillbits to 4. Other stacks return false, and the grid 5–13 is never a target.
			if (stack.getItem() instanceof ItemFluidId) return moveItemStackTo(stack, 1, 2, false);
			if (EnergyItem.matches(stack)) return moveItemStackTo(stack, 0, 1, false);
			if (MachineUpgradeItem.isUpgrade(stack)) return moveItemStackTo(stack, 2, 4, false);
			if (stack.getItem() instanceof ItemDrillbit) return moveItemStackTo(stack, 4, 5, false);

			return false;
		});
	}

	public TileEntityMachineExcavator getExcavator() {
		return blockEntity();
	}
}
