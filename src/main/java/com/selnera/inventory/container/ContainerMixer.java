/*
 * Builds the mixer menu with five machine slots, the player inventory and synced data read by
 * getPower. A public constructor picks the synced data for its side inside the argument list,
 * since the call to this(...) must come first, and hands it to a private constructor that checks
 * the size and adds the slots.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.TileEntityMachineMixer;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMixer extends BlockEntityMenu<TileEntityMachineMixer> {

	private final SyncedData data;

	/** Built at the machine position, as the client side is. */
	public ContainerMixer(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineMixer.class));
	}

	public ContainerMixer(int containerId, Inventory playerInv, TileEntityMachineMixer be) {
		this(containerId, playerInv, be,
				playerInv.player.level().isClientSide()
						? SyncedData.client(TileEntityMachineMixer.class) : SyncedData.of(be),
				be);
	}

	private ContainerMixer(int containerId, Inventory playerInv, Container container, SyncedData data, TileEntityMachineMixer be) {
		super(ModMenus.MACHINE_MIXER.get(), containerId, be, container);

		// Throws if the container has fewer than 5 slots.
		checkContainerSize(container, 5);

		this.data = data;
		//battery
		this.addSlot(new SlotFiltered(container, 0, 12, 72, EnergyItem::matches));
		// Slots 1 and 2 are plain, so by hand they take any item; quick move sends identifiers to
		// slot 2 and everything left over to slot 1.
		this.addSlot(new Slot(container, 1, 52, 72));
		this.addSlot(new Slot(container, 2, 126, 72));
		//upgrade slots
		this.addSlot(new SlotUpgrade(container, 3, 148, 18));
		this.addSlot(new SlotUpgrade(container, 4, 148, 36));

		this.addStandardInventorySlots(playerInv, 8, 122);

		// addDataSlots keeps the client copy in step with the server one.
		addDataSlots(data);
	}

	public long getPower() {
		return this.data.get("power");
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {

		return quickMove(player, index, false, stack -> {

			final int machineEnd = 5;
			final int invEnd = this.slots.size();

			// Menu indices 0 to 4 are machine slots; their stacks go to the player slots, searched
			// from the last.
			if (index < machineEnd) {
				return moveItemStackTo(stack, machineEnd, invEnd, true);
			}

			if (stack.getItem() instanceof ItemFluidId) {
				return moveItemStackTo(stack, 2, 3, false);
			} else if (EnergyItem.matches(stack)) {
				return moveItemStackTo(stack, 0, 1, false);
			} else if (MachineUpgradeItem.isUpgrade(stack)) {
				return moveItemStackTo(stack, 3, 5, false);
			} else {
				return moveItemStackTo(stack, 1, 2, false);
			}
		});
	}
}
