/*
 * Builds the DFC injector menu over a four-slot block entity. It has two input slots at y 17, each
 * with a recipe-output slot below at y 53, and then the player inventory from menu index 4.
 * Shift-clicks send machine stacks to the player and send only fluid identifiers from the player
 * into the inputs.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.dfc.TileEntityCoreInjector;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.items.machine.ItemFluidId;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerCoreInjector extends BlockEntityMenu<TileEntityCoreInjector> {

	/** Built at the machine position, as the client side is. */
	public ContainerCoreInjector(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCoreInjector.class));
	}

	public ContainerCoreInjector(int id, Inventory playerInv, TileEntityCoreInjector be) {
		super(ModMenus.DFC_INJECTOR.get(), id, be);
		// Fails if the block entity has fewer than four slots, which the fixed indices 0 to 3
		// need.
		checkContainerSize(be, 4);

		addSlot(new Slot(be, 0, 26, 17));
		addSlot(new SlotRecipeOutput(playerInv.player, be, 1, 26, 53));
		addSlot(new Slot(be, 2, 134, 17));
		addSlot(new SlotRecipeOutput(playerInv.player, be, 3, 134, 53));
		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Example: index 2, the second input, is below 4, so its stack moves to menu slots 4
		// through the end with the reverse flag set.
		return quickMove(player, index, true, stack -> {
			// Slots 0 to 3 are machine slots, and 1 and 3 are output only.
			if(index < 4) return moveItemStackTo(stack, 4, slots.size(), true);
			if(stack.getItem() instanceof ItemFluidId) {
				// Identifiers fill slot 0 first and overflow into slot 2, the second input.
				if(moveItemStackTo(stack, 0, 1, false)) return true;
				return moveItemStackTo(stack, 2, 3, false);
			}
			// Any other player item returns false, so shift-clicking it leaves it where it is.
			return false;
		});
	}

	public TileEntityCoreInjector getInjector() {
		return blockEntity();
	}
}
