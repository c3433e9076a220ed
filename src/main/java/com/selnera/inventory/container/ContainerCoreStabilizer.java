/*
 * Menu with one slot of the stabilizer block entity at index 0, followed by the player's inventory
 * from index 1. Shift-clicks are split at that boundary.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The DFC stabilizer: a single slot. */
public class ContainerCoreStabilizer extends BlockEntityMenu<TileEntityCoreStabilizer> {

	/** Built at the machine position, as the client side is. */
	public ContainerCoreStabilizer(int containerId, Inventory playerInv, BlockPos pos) {
		// Finds the stabilizer at pos and reuses the main constructor's layout.
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCoreStabilizer.class));
	}

	public ContainerCoreStabilizer(int id, Inventory playerInv, TileEntityCoreStabilizer be) {
		super(ModMenus.DFC_STABILIZER.get(), id, be);
		// Rejects a block entity that has no slot before slot 0 is bound.
		checkContainerSize(be, 1);
		// With the player grid starting at x 8, x 80 puts this slot above the grid's fifth column
		// (8 + 4 × 18 = 80).
		addSlot(new Slot(be, 0, 80, 17));
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// 1 is the count of machine slots ahead of the player inventory, so index 0 is the
		// stabilizer and every higher index is a player slot.
		return quickMoveUnsorted(player, index, 1);
	}

	public TileEntityCoreStabilizer getStabilizer() {
		return blockEntity();
	}
}
