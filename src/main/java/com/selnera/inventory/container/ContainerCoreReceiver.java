/*
 * Menu for the receiver block entity that binds none of its slots and shows only the player's
 * inventory. Shift-clicks are refused.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerCoreReceiver extends BlockEntityMenu<TileEntityCoreReceiver> {

	/** Built at the machine position, as the client side is. */
	public ContainerCoreReceiver(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCoreReceiver.class));
	}

	public ContainerCoreReceiver(int id, Inventory playerInv, TileEntityCoreReceiver be) {
		super(ModMenus.DFC_RECEIVER.get(), id, be);
		// The player slots are the only slots, starting at index 0.
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The empty stack means no slot ever gives up its items on a shift-click.
		return ItemStack.EMPTY;
	}
}
