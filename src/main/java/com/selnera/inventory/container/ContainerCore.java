/*
 * Menu over the chamber block entity. Its three slots take menu indices 0 to 2, and the player's
 * inventory follows from index 3. Shift-clicks are split at that boundary.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.dfc.TileEntityCore;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The DFC chamber: three plain slots. */
public class ContainerCore extends BlockEntityMenu<TileEntityCore> {

	/** Built at the machine position, as the client side is. */
	public ContainerCore(int containerId, Inventory playerInv, BlockPos pos) {
		// Looks up the block entity at pos through BlockEntityMenu.at and passes it to the main
		// constructor, so both ways of building the menu get the same slot layout.
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCore.class));
	}

	public ContainerCore(int id, Inventory playerInv, TileEntityCore be) {
		super(ModMenus.DFC_CORE.get(), id, be);
		// Throws before any slot is bound if the block entity holds fewer than three slots.
		checkContainerSize(be, 3);
		addSlot(new Slot(be, 0, 62, 53));
		// The slots are one slot width apart: 62, 80, 98.
		addSlot(new Slot(be, 1, 80, 53));
		addSlot(new Slot(be, 2, 98, 53));
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// 3 is the number of chamber slots added ahead of the player inventory, so indices 0 to 2
		// are the chamber and every higher index is a player slot.
		return quickMoveUnsorted(player, index, 3);
	}

	public TileEntityCore getCore() {
		return blockEntity();
	}
}
