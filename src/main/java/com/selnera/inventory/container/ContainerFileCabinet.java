/*
 * Menu over the eight file cabinet storage slots, laid out as two rows of four, with the player
 * inventory from index 8. The storage's open and close calls are paired: it is opened here for
 * non-spectators and closed on removal only under the same flag.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModDecoCrateMenus;
import com.selnera.tileentity.machine.storage.TileEntityFileCabinet;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFileCabinet extends BlockEntityMenu<TileEntityFileCabinet> {

	/**
	 * Remembers whether startOpen ran, so removed calls stopOpen only to match it.
	 */
	private final boolean openedSession;

	/** Built at the machine position, as the client side is. */
	public ContainerFileCabinet(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFileCabinet.class));
	}

	public ContainerFileCabinet(int containerId, Inventory playerInventory, TileEntityFileCabinet machine) {
		super(ModDecoCrateMenus.FILE_CABINET.get(), containerId, machine);
		Container storage = container();
		// Spectators view the storage without counting as someone who opened it.
		openedSession = !playerInventory.player.isSpectator();
		if (openedSession) {
			storage.startOpen(playerInventory.player);
		}

		for (int backingSlot = 0; backingSlot < 8; backingSlot++) {
			int column = backingSlot % 4;
			int row = backingSlot / 4;
			int x = 53 + column * 18;
			// Rows sit 36 pixels apart rather than 18; backingSlot 5 gives column 1 and row 1, so
			// x 71, y 54.
			int y = 18 + row * 36;
			addSlot(new Slot(storage, backingSlot, x, y));
		}
		addStandardInventorySlots(playerInventory, 8, 88);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		// 8 marks where the cabinet slots end and the player slots begin.
		return quickMoveUnsorted(player, slotIndex, 8);
	}

	@Override
	public void removed(Player player) {
		// super.removed runs first, before the storage is told the player stopped viewing it.
		super.removed(player);
		if (openedSession) {
			container().stopOpen(player);
		}
	}
}
