package com.selnera.inventory.container;

import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The DFC stabilizer: a single slot. */
public class CoreStabilizerMenu extends BlockEntityMenu<TileEntityCoreStabilizer> {

	/**
	 * One plain slot at menu index 0.
	 */
	public CoreStabilizerMenu(int id, Inventory playerInv, TileEntityCoreStabilizer be) {
		super(ModMenus.CORE_STABILIZER.get(), id, be);
		checkContainerSize(be, 1);
		addSlot(new Slot(be, 0, 80, 17));
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// The argument 1 is the count of machine slots that come before the player inventory.
		return quickMoveUnsorted(player, index, 1);
	}
}
