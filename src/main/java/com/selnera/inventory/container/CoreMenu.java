package com.selnera.inventory.container;

import com.selnera.tileentity.machine.dfc.TileEntityCore;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The DFC chamber: three plain slots. */
public class CoreMenu extends BlockEntityMenu<TileEntityCore> {

	/**
	 * Three plain slots with no filters.
	 */
	public CoreMenu(int id, Inventory playerInv, TileEntityCore be) {
		super(ModMenus.CORE_CORE.get(), id, be);
		checkContainerSize(be, 3);
		addSlot(new Slot(be, 0, 62, 53));
		addSlot(new Slot(be, 1, 80, 53));
		addSlot(new Slot(be, 2, 98, 53));
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The argument 3 is the count of machine slots that come before the player inventory.
		return quickMoveUnsorted(player, index, 3);
	}
}
