/*
 * Menu for the force field. It has three machine slots, the player inventory from index 3, and
 * synced data slots that carry the stored energy to the client. The server builds the synced data
 * from the block entity and the client from the class alone; the screen reads power through
 * getPower and getPowerScaled.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModRadarUtilityMenus;
import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.data.MachineData;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerForceField extends BlockEntityMenu<TileEntityForceField> {

	private final SyncedData data;

	/** Built at the machine position, as the client side is. */
	public ContainerForceField(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityForceField.class));
	}

	public ContainerForceField(int id, Inventory playerInv, TileEntityForceField be) {
		// On the client the values arrive through the menu's data sync, so only the layout for the
		// class is built there; the server reads them from the live block entity.
		this(id, playerInv, be, playerInv.player.level().isClientSide() ? SyncedData.client(TileEntityForceField.class) : SyncedData.of(be), be);
	}

	private ContainerForceField(int id, Inventory playerInv, Container container, SyncedData data, TileEntityForceField be) {
		super(ModRadarUtilityMenus.FORCEFIELD.get(), id, be, container);
		checkContainerSize(container, 3);
		this.data = data;

		addSlot(new Slot(container, 0, 26, 53));
		addSlot(new Slot(container, 1, 89, 35));
		addSlot(new Slot(container, 2, 107, 35));

		addStandardInventorySlots(playerInv, 8, 84);

		// Registers the synced values with the menu so they are sent to the client.
		addDataSlots(data);
	}

	public long getPower() {
		// On the client this returns the value the data sync last delivered.
		return data.get("storedEnergy");
	}

	public int getPowerScaled(int i) {
		// Multiplies before dividing, in long arithmetic, so small fractions aren't cut to zero;
		// for example 500 stored of a 1000 maximum with i = 52 gives 26.
		return (int) (getPower() * i / MachineData.FORCE_FIELD_MAX_POWER.get().longValue());
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, false, stack -> {
			int machineEnd = 3;

			// Machine slots empty into the player inventory, starting from its last slot.
			if (index < machineEnd) return moveItemStackTo(stack, machineEnd, slots.size(), true);

			// Player stacks try slots 1 and 2 first and fall back to slot 0 only when nothing
			// could be moved into them.
			if (moveItemStackTo(stack, 1, 3, false)) return true;
			if (moveItemStackTo(stack, 0, 1, false)) return true;

			return false;
		});
	}

	public TileEntityForceField getField() {
		return blockEntity();
	}
}
