/*
 * Menu for the combination furnace, with four machine slots ahead of the player inventory: input
 * 0, smelting output 1, slot 2 and a recipe output at 3. Both public constructors lead into a
 * private one. That constructor takes the furnace twice: once as the Container the slots read, and
 * once as the typed block entity the superclass keeps.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityFurnaceCombination;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotSmelting;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFurnaceCombination extends BlockEntityMenu<TileEntityFurnaceCombination> {

	/** Built at the machine position, as the client side is. */
	public ContainerFurnaceCombination(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFurnaceCombination.class));
	}

	public ContainerFurnaceCombination(int id, Inventory playerInv, TileEntityFurnaceCombination be) {
		// Passing the same object twice keeps the slots and the size check on the instance the
		// superclass holds.
		this(id, playerInv, be, be);
	}

	private ContainerFurnaceCombination(int id, Inventory playerInv, Container container, TileEntityFurnaceCombination be) {
		super(ModMenus.FURNACE_COMBINATION.get(), id, be, container);
		// The vanilla size check throws if the container has fewer than four slots, before any
		// slot is added.
		checkContainerSize(container, 4);

		addSlot(new Slot(container, 0, 26, 36));
		addSlot(new SlotSmelting(playerInv.player, container, 1, 89, 36));
		addSlot(new Slot(container, 2, 136, 18));
		addSlot(new SlotRecipeOutput(playerInv.player, container, 3, 136, 54));

		// The player inventory starts at menu index 4, right after the four machine slots.
		addStandardInventorySlots(playerInv, 8, 104);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			int machineEnd = 4;

			// machineEnd is 4, so a click on index 0 to 3 moves the stack into the player
			// inventory, filling from the last index down because the last argument is true.
			if (index < machineEnd) return moveItemStackTo(stack, machineEnd, slots.size(), true);

			// Player stacks only ever go to input slot 0; slots 2 and 3 are never reached by
			// quick-move from the player.
			return moveItemStackTo(stack, 0, 1, false);
		});
	}
}
