/*
 * Holds the autoloader's slots and synced values: 18 machine slots, then 27 main and 9 hotbar
 * player slots, plus three integers. Machine indices 0-8 are inputs and 9-17 are outputs. The
 * short constructor supplies an empty 18-slot container and three zeroed values. Input slots
 * accept only rod items whose remaining percent meets data value 0, while output slots refuse any
 * hand placement. Shift-clicks move machine items to the player and player rods into the inputs.
 * The two buttons only act when the container is the autoloader block entity.
 */
package com.selnera;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Autoloader GUI container: nine input slots, nine output slots and the player
 * inventory.
 */
public final class HbmRbmkAutoloaderMenu extends AbstractContainerMenu {
	private final Container machine;
	private final ContainerData data;

	public HbmRbmkAutoloaderMenu(int containerId, Inventory inventory) {
		this(containerId, inventory, new SimpleContainer(18), new SimpleContainerData(3));
	}

	HbmRbmkAutoloaderMenu(int containerId, Inventory inventory, Container machine, ContainerData data) {
		super((MenuType<?>) HbmMenus.RBMK_AUTOLOADER.get(), containerId);
		this.machine = machine;
		this.data = data;
		checkContainerSize(machine, 18);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Slots step 18 pixels per column and row. Inputs start at x 17 and outputs at x
				// 107, both at y 18. For example, input row 1, column 2 is container index 5,
				// drawn at (53, 36).
				addSlot(new FuelSlot(machine, column + row * 3, 17 + column * 18, 18 + row * 18, true, data));
			}
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				addSlot(new FuelSlot(machine, 9 + column + row * 3, 107 + column * 18, 18 + row * 18, false, data));
			}
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Player indices 9-35 form the main grid, starting at y 100. Indices 0-8 are the
				// hotbar row at y 158.
				addSlot(new Slot(inventory, 9 + column + row * 9, 8 + column * 18, 100 + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			addSlot(new Slot(inventory, column, 8 + column * 18, 158));
		}
		// Registers the three values for syncing, so cycle, piston and retracting read the
		// server's numbers on the client.
		addDataSlots(data);
	}

	public int cycle() {
		// Index 0 is also the threshold that input slots compare against in mayPlace.
		return data.get(0);
	}

	public int piston() {
		return data.get(1);
	}

	public boolean retracting() {
		return data.get(2) != 0;
	}

	/** Button 0 lowers the extraction threshold by 5%, button 1 raises it. */
	@Override
	public boolean clickMenuButton(Player player, int id) {
		// With the short constructor the container is a plain SimpleContainer, so button clicks
		// are refused there.
		if (!(machine instanceof HbmRbmkAutoloaderBlockEntity blockEntity)) {
			return false;
		}
		switch (id) {
			case 0 -> blockEntity.adjustCycle(-5);
			case 1 -> blockEntity.adjustCycle(5);
			default -> {
				return false;
			}
		}
		broadcastChanges();
		return true;
	}

	private static boolean isRod(ItemStack stack) {
		String rod = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
		return HbmRbmkFuelData.get(rod) != null;
	}

	@Override
	public boolean stillValid(Player player) {
		return machine.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slotIndex) {
		Slot slot = slots.get(slotIndex);
		if (!slot.hasItem()) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = slot.getItem();
		ItemStack copy = stack.copy();
		// Machine items go to the player slots, filling from the end of the range first. Player
		// items may enter only input slots 0-8, and only if they are rods. Returning EMPTY ends
		// the shift-click.
		if (slotIndex < 18) {
			if (!moveItemStackTo(stack, 18, slots.size(), true)) {
				return ItemStack.EMPTY;
			}
		} else if (!isRod(stack) || !moveItemStackTo(stack, 0, 9, false)) {
			return ItemStack.EMPTY;
		}
		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return copy;
	}

	private static final class FuelSlot extends Slot {
		private final boolean input;
		private final ContainerData data;

		FuelSlot(Container container, int index, int x, int y, boolean input, ContainerData data) {
			super(container, index, x, y);
			this.input = input;
			this.data = data;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// Rods must meet the threshold exactly or better. For example, with data value 0 at
			// 50, a rod at 45% is refused and one at 50% is accepted.
			return input && HbmRbmkAutoloaderMenu.isRod(stack)
					&& HbmRbmkAutoloaderBlockEntity.remainingPercent(stack) >= data.get(0);
		}
	}
}
