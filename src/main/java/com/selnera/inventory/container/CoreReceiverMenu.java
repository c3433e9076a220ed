package com.selnera.inventory.container;

import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The receiver has no item slots, only the player inventory.
 */
public class CoreReceiverMenu extends BlockEntityMenu<TileEntityCoreReceiver> {

	public CoreReceiverMenu(int id, Inventory playerInv, TileEntityCoreReceiver be) {
		super(ModMenus.CORE_RECEIVER.get(), id, be);
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// There are no machine slots, so there is no target for a shift-click.
		return ItemStack.EMPTY;
	}
}
