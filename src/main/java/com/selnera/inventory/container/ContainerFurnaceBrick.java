/*
 * Menu for the brick furnace. It has four machine slots (0 and 1 plain, 2 a smelting result slot,
 * 3 a recipe output slot) followed by the player inventory from index 4. Shift-clicks empty
 * machine slots to the player. Player stacks go to slot 1 when the container accepts them there,
 * and otherwise to slot 0.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityFurnaceBrick;
import com.selnera.inventory.slot.SlotRecipeOutput;
import com.selnera.inventory.slot.SlotSmelting;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerFurnaceBrick extends BlockEntityMenu<TileEntityFurnaceBrick> {

	/** Built at the machine position, as the client side is. */
	public ContainerFurnaceBrick(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityFurnaceBrick.class));
	}

	public ContainerFurnaceBrick(int id, Inventory playerInv, TileEntityFurnaceBrick be) {
		// The block entity doubles as the Container behind the plain slots and the recipe output
		// slot.
		this(id, playerInv, be, be);
	}

	private ContainerFurnaceBrick(int id, Inventory playerInv, Container container, TileEntityFurnaceBrick be) {
		super(ModMenus.FURNACE_BRICK.get(), id, be, container);
		checkContainerSize(container, 4);

		addSlot(new Slot(container, 0, 62, 35));
		addSlot(new Slot(container, 1, 35, 17));
		// The smelting slot is bound to the block entity directly, which is the same object as
		// container here.
		addSlot(new SlotSmelting(playerInv.player, be, 2, 116, 35));
		addSlot(new SlotRecipeOutput(playerInv.player, container, 3, 35, 53));

		addStandardInventorySlots(playerInv, 8, 84);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		return quickMove(player, index, true, stack -> {
			int machineEnd = 4;

			if (index < machineEnd) return moveItemStackTo(stack, machineEnd, slots.size(), true);

			// canPlaceItem decides whether slot 1 may take the stack; if it may, slot 0 is still
			// tried when nothing fits in slot 1.
			if (container().canPlaceItem(1, stack)) {
				return moveItemStackTo(stack, 1, 2, false) || moveItemStackTo(stack, 0, 1, false);
			}
			// Stacks the container refuses for slot 1 can only go to slot 0.
			return moveItemStackTo(stack, 0, 1, false);
		});
	}

	public TileEntityFurnaceBrick getFurnace() {
		return blockEntity();
	}
}
