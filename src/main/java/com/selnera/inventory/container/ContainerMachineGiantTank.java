/*
 * Builds the giant tank menu: six machine slots, with validated inputs at even indices and
 * take-only outputs at odd indices, followed by the player inventory. Without a tank, a six-slot
 * SimpleContainer stands in, and stillValid then returns false. Button 0 cycles the tank's mode
 * field. Shift-clicks from the player side go by item type: fluid id items go to slot 0, and other
 * items go to slot 2 or slot 4, whichever accepts them first.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.machine.TileEntityMachineGiantTank;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Giant tank menu: three validated input slots, three take-only output slots
 * and a mode button handled in {@link #clickMenuButton}.
 */
public class ContainerMachineGiantTank extends AbstractContainerMenu {

	/**
	 * Machine slots occupy menu indices 0 to 5; player slots start here.
	 */
	public static final int MACHINE_SLOTS = 6;

	private final Container machine;
	/**
	 * Null when no giant tank was found at the position; stillValid then always fails.
	 */
	private final @Nullable TileEntityMachineGiantTank tank;

	public ContainerMachineGiantTank(final int containerId, final Inventory playerInventory, final BlockPos pos) {
		// Unlike the other menus here, no level access is kept; validity is checked through the
		// tank itself.
		this(containerId, playerInventory, resolve(playerInventory, pos));
	}

	public ContainerMachineGiantTank(final int containerId, final Inventory playerInventory, final @Nullable TileEntityMachineGiantTank tank) {
		super(ModMenus.GIANT_TANK.get(), containerId);
		this.tank = tank;
		// The placeholder keeps container indices 0 to 5 valid while the slots are built.
		this.machine = tank != null ? tank : new SimpleContainer(MACHINE_SLOTS);

		// Input slots (validated) + output slots (extract-only).
		this.addSlot(this.validated(0, 8, 17));
		// Each input is directly above its take-only output, 36 pixels apart.
		this.addSlot(this.takeOnly(1, 8, 53));
		this.addSlot(this.validated(2, 35, 17));
		this.addSlot(this.takeOnly(3, 35, 53));
		this.addSlot(this.validated(4, 125, 17));
		this.addSlot(this.takeOnly(5, 125, 53));

		Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 84);
	}

	private Slot validated(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				// Placement is decided by the backing container for this slot's index.
				return ContainerMachineGiantTank.this.machine.canPlaceItem(this.index, stack);
			}
		};
	}

	private Slot takeOnly(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				// Also blocks shift-clicks, because moveItemStackTo checks mayPlace.
				return false;
			}
		};
	}

	private static @Nullable TileEntityMachineGiantTank resolve(final Inventory inv, final BlockPos pos) {
		final BlockEntity be = inv.player.level().getBlockEntity(pos);
		return be instanceof TileEntityMachineGiantTank t ? t : null;
	}

	public @Nullable TileEntityMachineGiantTank getTank() {
		return this.tank;
	}

	/** Button 0 cycles the tank mode through its four values. */
	@Override
	public boolean clickMenuButton(final Player player, final int id) {
		if (id == 0 && this.tank != null) {
			// The mode goes 0, 1, 2, 3 and back to 0; for example, mode 3 gives (3 + 1) % 4 = 0.
			this.tank.mode = (short) ((this.tank.mode + 1) % 4);
			// Marks the block entity as changed after the mode update.
			this.tank.setChanged();
			return true;
		}
		// Any id other than 0, or a missing tank, reports the click as unhandled.
		return false;
	}

	@Override
	public boolean stillValid(final Player player) {
		// With no tank, the check fails, so the placeholder menu is not kept open.
		return this.tank != null && this.tank.stillValid(player);
	}

	@SuppressWarnings("resource")
	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		ItemStack result = ItemStack.EMPTY;
		final Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			final ItemStack stack = slot.getItem();
			result = stack.copy();
			final int inventoryStart = MACHINE_SLOTS;
			// The 36 slots after the machine slots are treated as the player inventory.
			final int inventoryEnd = inventoryStart + 36;
			if (index < MACHINE_SLOTS) {
				if (!this.moveItemStackTo(stack, inventoryStart, inventoryEnd, true)) {
					return ItemStack.EMPTY;
				}
			} else if (stack.getItem() instanceof IItemFluidId) {
				if (!this.moveItemStackTo(stack, 0, 1, false)) {
					return ItemStack.EMPTY;
				}
			} else if (this.machine.canPlaceItem(2, stack)) {
				// The end index is exclusive, so 2 + 1 covers slot 2 only; take-only slot 3 is
				// never a target.
				if (!this.moveItemStackTo(stack, 2, 2 + 1, false)) {
					return ItemStack.EMPTY;
				}
			} else if (this.machine.canPlaceItem(4, stack)) {
				if (!this.moveItemStackTo(stack, 4, 4 + 1, false)) {
					return ItemStack.EMPTY;
				}
			} else {
				// An item that no input accepts stays where it is.
				return ItemStack.EMPTY;
			}
			// Clears the source slot once it is drained; otherwise marks the remaining count as
			// changed.
			if (stack.isEmpty()) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return result;
	}
}
