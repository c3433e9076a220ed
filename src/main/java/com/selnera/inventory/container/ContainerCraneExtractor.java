/*
 * Menu for the extractor crane. It holds nine ghost filter patterns (indices 0–8), nine buffer
 * slots (9–17), two upgrade slots (18, 19) and the player inventory from index 20. A click on a
 * pattern never moves items: it either cycles that pattern's filter mode or copies the cursor
 * stack in and rebuilds the matcher's pattern. Shift-clicks send buffer and upgrade stacks to the
 * player and route player stacks by upgrade kind.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModConveyorMenus;
import com.selnera.tileentity.network.TileEntityCraneExtractor;
import com.selnera.inventory.slot.SlotPattern;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeType;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerCraneExtractor extends BlockEntityMenu<TileEntityCraneExtractor> {

	/** Built at the machine position, as the client side is. */
	public ContainerCraneExtractor(int containerId, Inventory playerInv, BlockPos pos) {
		this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCraneExtractor.class));
	}

	public ContainerCraneExtractor(int id, Inventory playerInventory, TileEntityCraneExtractor machine) {
		super(ModConveyorMenus.CRANE_EXTRACTOR.get(), id, machine);
		// Twenty machine slots are required because indices up to 19 are bound below.
		checkContainerSize(machine, 20);
		for (int index = 0; index < 9; index++) {
			// Patterns fill a 3×3 grid row by row; index 4 lands at x 71 + 1×18 = 89, y 17 + 1×18
			// = 35.
			int x = 71 + (index % 3) * 18;
			int y = 17 + (index / 3) * 18;
			addSlot(new SlotPattern(machine, index, x, y));
		}
		for (int index = 9; index < 18; index++) {
			// Buffer slots reuse the same 3×3 grid shape to the left of the patterns; container
			// index 13 gives bufferIndex 4, so x 26, y 35.
			int bufferIndex = index - 9;
			int x = 8 + (bufferIndex % 3) * 18;
			int y = 17 + (bufferIndex / 3) * 18;
			addSlot(new Slot(machine, index, x, y));
		}
		addSlot(new SlotUpgrade(machine, 18, 152, 23));
		addSlot(new SlotUpgrade(machine, 19, 152, 47));
		addStandardInventorySlots(playerInventory, 26, 103);
	}

	@Override
	public void clicked(int slotIndex, int button, ContainerInput action, Player player) {
		// Spectators can neither edit patterns nor move items through this menu.
		if (player.isSpectator()) {
			return;
		}
		if (slotIndex >= 0 && slotIndex < 9) {
			// A shift-click on a pattern is ignored, since patterns hold no real items.
			if (action == ContainerInput.QUICK_MOVE) {
				return;
			}
			TileEntityCraneExtractor machine = blockEntity();
			Slot template = getSlot(slotIndex);
			// A right-click pickup on a filled pattern only advances its filter mode and keeps the
			// item; a right-click on an empty pattern falls through to the copy branch.
			if (action == ContainerInput.PICKUP && button == 1 && !template.getItem().isEmpty()) {
				machine.advanceFilterMode(slotIndex);
			} else {
				// A copy of the carried stack is written into the template, the cursor keeps its own;
				// an empty cursor clears the pattern.
				template.set(getCarried().copy());
				// The matcher's pattern for this index is rebuilt from the new template item, so
				// the filter follows what the slot shows.
				machine.matcher.initPatternStandard(machine.getLevel(), template.getItem(), slotIndex);
			}
			return;
		}
		// Every index outside 0–8, negative ones included, gets the normal menu handling.
		super.clicked(slotIndex, button, action, player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// Pattern indices never quick-move, so the lambda only sees index 9 and up.
		if (player.isSpectator() || index < 9) {
			return ItemStack.EMPTY;
		}
		return quickMove(player, index, false, stack -> {
			if (index < 20) {
				// Buffer and upgrade slots (9–19) empty into the player inventory, starting from
				// its last slot.
				return moveItemStackTo(stack, 20, slots.size(), true);
			}
			return moveFromPlayer(stack);
		});
	}

	private boolean moveFromPlayer(ItemStack stack) {
		// A stack upgrade may only go to slot 18 and an ejector upgrade only to slot 19; if that
		// slot takes nothing, the move fails rather than falling back to the buffer.
		if (MachineUpgradeItem.getLevel(stack, UpgradeType.STACK) > 0) {
			return moveItemStackTo(stack, 18, 19, false);
		}
		if (MachineUpgradeItem.getLevel(stack, UpgradeType.EJECTOR) > 0) {
			return moveItemStackTo(stack, 19, 20, false);
		}
		// Any other stack is offered to slots 9 through 19, since the end index 20 is exclusive.
		return moveItemStackTo(stack, 9, 20, false);
	}

	public TileEntityCraneExtractor getTile() {
		return blockEntity();
	}
}
