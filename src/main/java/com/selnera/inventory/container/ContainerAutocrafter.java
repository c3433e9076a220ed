/*
 * Builds the menu for a crafting machine over a 21-slot machine container. The container is the
 * block entity when one resolves at the position, and a fresh SimpleContainer otherwise. Machine
 * slots are added first in container order, so menu indices 0-20 equal container indices and the
 * player inventory starts at menu index 21. Clicks on the ten pattern slots are intercepted to
 * store copies of the carried stack or to cycle modes and templates. Shift-clicks only move items
 * out of slots 10-20 or move batteries into slot 20.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineAutocrafter;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class ContainerAutocrafter extends CompatContainerMenu {

	/**
	 * Size of the machine container, and also the first menu index of the player inventory in
	 * quickMoveStack.
	 */
	public static final int MACHINE_SLOTS = 21;

	private final Container machine;
	private final @Nullable TileEntityMachineAutocrafter autocrafter;

	public ContainerAutocrafter(int containerId, Inventory playerInventory, BlockPos pos) {
		this(containerId, playerInventory, resolve(playerInventory, pos));
	}

	public ContainerAutocrafter(int containerId, Inventory playerInventory,
			@Nullable TileEntityMachineAutocrafter autocrafter) {
		super(ModProductionMenus.AUTOCRAFTER.get(), containerId);
		this.autocrafter = autocrafter;
		// Without a block entity, every slot is still laid out over an empty container, so the
		// indices stay the same.
		machine = autocrafter != null ? autocrafter : new SimpleContainer(MACHINE_SLOTS);
		for( int i = 0; i < 3; i++ ) {
			for( int j = 0; j < 3; j++ ) {
				// Pattern grid over container slots 0-8 in row-major order: i=1, j=2 gives index 5
				// at x 80, y 40.
				addSlot(new SlotPattern(machine, j + i * 3, 44 + j * 18, 22 + i * 18));
			}
		}
		addSlot(new SlotPattern(machine, 9, 116, 40));
		for( int i = 0; i < 3; i++ ) {
			for( int j = 0; j < 3; j++ ) {
				// Second 3x3 grid over container slots 10-18, in the same columns and 64 pixels
				// lower.
				addSlot(new Slot(machine, 10 + j + i * 3, 44 + j * 18, 86 + i * 18));
			}
		}
		addSlot(new Slot(machine, 19, 116, 104));
		addSlot(new Slot(machine, 20, 17, 99));
		Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 158);
	}

	private static @Nullable TileEntityMachineAutocrafter resolve(Inventory inventory, BlockPos pos) {
		final BlockEntity be = inventory.player.level().getBlockEntity(pos);
		return be instanceof TileEntityMachineAutocrafter autocrafter ? autocrafter : null;
	}

	public @Nullable TileEntityMachineAutocrafter getAutocrafter() {
		return autocrafter;
	}

	// Pattern slots (0-9) hold ghost copies of the carried stack instead of taking real items
	@Override
	protected boolean handleClick(int slotId, int button, CompatContainerMenu.ClickAction action, Player player) {
		// Only pattern slots 0-9 are handled here, and any other slot id returns false.
		if( slotId < 0 || slotId > 9 ) return false;
		final Slot slot = slots.get(slotId);
		final ItemStack held = getCarried();
		if( slotId == 9 ) {
			// A right-click pickup on a filled slot 9 cycles the template, then broadcasts the
			// change.
			if( button == 1 && action == CompatContainerMenu.ClickAction.PICKUP && slot.hasItem() && autocrafter != null ) {
				autocrafter.nextTemplate();
				broadcastChanges();
			}
		} else if( button == 1 && action == CompatContainerMenu.ClickAction.PICKUP && slot.hasItem() ) {
			// A right-click pickup on a filled grid slot cycles that slot's mode and leaves its
			// stack alone.
			if( autocrafter != null ) autocrafter.nextMode(slotId);
		} else {
			// Any other click stores a copy, so the player keeps the carried stack; an empty hand
			// clears the slot.
			machine.setItem(slotId, held.copy());
			slot.setChanged();
			if( autocrafter != null && autocrafter.getLevel() != null ) {
				// The pattern is rebuilt from the new stack only when the block entity has a
				// level.
				autocrafter.matcher.initPatternSmart(autocrafter.getLevel(), slot.getItem(), slotId);
				autocrafter.updateTemplateGrid();
			}
		}
		return true;
	}

	@Override
	public boolean stillValid(Player player) {
		return machine.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack result = ItemStack.EMPTY;
		final Slot slot = slots.get(index);
		if( slot != null && slot.hasItem() ) {
			final ItemStack stack = slot.getItem();
			result = stack.copy();
			// Machine slots 10-20 move into the player inventory, filling it from the end.
			if( index <= 20 && index >= 10 ) {
				if( !moveItemStackTo(stack, MACHINE_SLOTS, slots.size(), true) ) return ItemStack.EMPTY;
			} else if( index <= 20 ) {
				// Pattern slots 0-9 are never shift-clicked out.
				return ItemStack.EMPTY;
			} else if( !Library.isBattery(result) ) {
				// only batteries can be shift-clicked into the machine
				return ItemStack.EMPTY;
			} else if( !moveItemStackTo(stack, 20, 21, false) ) {
				return ItemStack.EMPTY;
			}
			// A fully moved stack empties the slot; a partial move only marks it changed.
			if( stack.isEmpty() ) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return result;
	}

	public static class SlotPattern extends Slot {
		public SlotPattern(Container container, int index, int x, int y) {
			super(container, index, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return false;
		}

		@Override
		public boolean mayPickup(Player player) {
			return false;
		}
	}
}
