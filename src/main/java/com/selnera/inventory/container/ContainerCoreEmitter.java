/*
 * Menu for the emitter block entity with no machine slots, only the player's inventory, so
 * shift-clicks move nothing.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ContainerCoreEmitter extends BlockEntityMenu<TileEntityCoreEmitter> {

	/** Built at the machine position, as the client side is. */
	public ContainerCoreEmitter(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCoreEmitter.class));
	}

	public ContainerCoreEmitter(int id, Inventory playerInv, TileEntityCoreEmitter be) {
		super(ModMenus.DFC_EMITTER.get(), id, be);
		// With no machine slot added first, the player inventory starts at menu index 0.
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Returning the empty stack reports that nothing was moved, so a shift-click on any slot
		// leaves it where it is.
		return ItemStack.EMPTY;
	}
}
