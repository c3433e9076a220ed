/*
 * Builds the F6 tank menu: four machine slots over the tank's container, followed by the player
 * inventory. Both public constructors pass a possibly null tank and a level access into the
 * private constructor. When no tank is found, an empty four-slot SimpleContainer is used instead
 * so the slots can still be built. Shift-clicks move machine items into the player range, and
 * player items only into input slots 0 and 2. stillValid looks up the block entity again on each
 * call through the stored level access.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineF6Tank;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * F6 tank menu: two validated input slots and two take-only output slots.
 * {@code stillValid} requires the tank block entity to still exist and the
 * player to be within range of the multiblock.
 */
public class ContainerMachineF6Tank extends AbstractContainerMenu {

	/**
	 * Machine slots take menu indices 0 to 3, so quickMoveStack uses this value as the boundary
	 * between machine slots and player slots.
	 */
	private static final int MACHINE_SLOTS = 4;

	private final Container machine;
	private final ContainerLevelAccess access;
	/**
	 * Null when the position lookup found no F6 tank; in that case machine is the placeholder
	 * SimpleContainer.
	 */
	private final @Nullable TileEntityMachineF6Tank tank;

	public ContainerMachineF6Tank(final int containerId, final Inventory playerInventory, final BlockPos pos) {
		// The access is built from the position rather than from the tank, so it exists even when
		// resolve returns null.
		this(containerId, playerInventory, resolve(playerInventory, pos), ContainerLevelAccess.create(playerInventory.player.level(), pos));
	}

	public ContainerMachineF6Tank(final int containerId, final Inventory playerInventory, final TileEntityMachineF6Tank tank) {
		// The tank must be non-null here, because its level and position are read to build the
		// access.
		this(containerId, playerInventory, tank, ContainerLevelAccess.create(tank.getLevel(), tank.getBlockPos()));
	}

	private ContainerMachineF6Tank(final int containerId, final Inventory playerInventory, final @Nullable TileEntityMachineF6Tank tank, final ContainerLevelAccess access) {
		super(ModMenus.F6_TANK.get(), containerId);
		this.tank = tank;
		// The placeholder has the same slot count, so container indices 0 to 3 used below stay in
		// range.
		this.machine = tank != null ? tank : new SimpleContainer(MACHINE_SLOTS);
		this.access = access;

		// Input slots (validated fills), output slots (extract-only).
		this.addSlot(this.validated(0, 44, 17));
		// Each menu index here equals its container index, and quickMoveStack relies on that when
		// it targets slots 0 and 2.
		this.addSlot(this.takeOnly(1, 44, 53));
		this.addSlot(this.validated(2, 116, 17));
		this.addSlot(this.takeOnly(3, 116, 53));

		// Player slots start at menu index MACHINE_SLOTS.
		Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 84);
	}

	private Slot validated(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				// Placement is decided per container slot index by the backing container.
				return ContainerMachineF6Tank.this.machine.canPlaceItem(this.index, stack);
			}
		};
	}

	private Slot takeOnly(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				// moveItemStackTo also checks mayPlace, so shift-clicks can never fill the output
				// slots either.
				return false;
			}
		};
	}

	private static @Nullable TileEntityMachineF6Tank resolve(final Inventory inv, final BlockPos pos) {
		final BlockEntity be = inv.player.level().getBlockEntity(pos);
		// Any other block entity type, or none at all, gives null.
		return be instanceof TileEntityMachineF6Tank t ? t : null;
	}

	public @Nullable TileEntityMachineF6Tank getTank() {
		return this.tank;
	}

	@Override
	public boolean stillValid(final Player player) {
		// The fallback value true is used only by an access that carries no level; a created
		// access always runs the check.
		return this.access.evaluate((level, pos) -> level.getBlockEntity(pos) instanceof TileEntityMachineF6Tank
				&& Containers.inRangeOfMultiblock(level, pos, player), true);
	}

	@SuppressWarnings("resource")
	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		// result is a copy taken before any move. Returning EMPTY tells the caller that nothing
		// moved.
		ItemStack result = ItemStack.EMPTY;
		final Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			final ItemStack stack = slot.getItem();
			result = stack.copy();
			if (index < MACHINE_SLOTS) {
				// reverse=true fills the player range from its last slot backwards.
				if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) {
					return ItemStack.EMPTY;
				}
			} else {
				// Player items go to the input slots only; outputs 1 and 3 are never targets.
				final boolean movedFirst = this.moveItemStackTo(stack, 0, 1, false);
				final boolean movedSecond = this.moveItemStackTo(stack, 2, 3, false);
				// The shift-click aborts only if neither input took anything; a partial move still
				// updates the source slot.
				if (!movedFirst && !movedSecond) {
					return ItemStack.EMPTY;
				}
			}
			// Clears the source slot once it is drained; otherwise marks the reduced stack as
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
