/*
 * Builds the plasma forge menu over sixteen machine slots: slot 0 for batteries, slot 1 for
 * blueprints, slot 2 as another input, slots 3 to 14 as a 3x4 grid and slot 15 as the output,
 * followed by the player inventory. canPlaceInMachine is the single placement rule for every slot
 * that accepts items. The output slot counts items as they are taken and reports them as crafted,
 * together with the player, when onTake fires. quickMoveStack feeds this bookkeeping by passing
 * the moved count to onQuickCraft and onTake. stillValid checks the forge block through the shared
 * multiblock helper.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;

import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Plasma forge menu: battery and blueprint inputs, a further input slot, a 3x4
 * material grid and one output slot, all backed by the
 * {@link TileEntityFusionPlasmaForge} container; a missing forge falls back to
 * an empty 16-slot container.
 */
public class ContainerMachinePlasmaForge extends AbstractContainerMenu {

	/**
	 * The sixteen machine slots take menu indices 0 to 15, so the player range is 16 to 51.
	 */
	public static final int MACHINE_SLOTS = 16;
	private static final int PLAYER_INV_START = MACHINE_SLOTS;
	private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

	private final Container machine;
	private final ContainerLevelAccess access;
	/**
	 * Null when no forge was found; the slots then wrap a sixteen-slot SimpleContainer.
	 */
	private final @Nullable TileEntityFusionPlasmaForge forge;

	public ContainerMachinePlasmaForge(final int containerId, final Inventory playerInventory, final BlockPos pos) {
		this(containerId, playerInventory, resolve(playerInventory, pos),
				ContainerLevelAccess.create(playerInventory.player.level(), pos));
	}

	public ContainerMachinePlasmaForge(final int containerId, final Inventory playerInventory, final TileEntityFusionPlasmaForge forge) {
		this(containerId, playerInventory, forge, ContainerLevelAccess.create(forge.getLevel(), forge.getBlockPos()));
	}

	private ContainerMachinePlasmaForge(final int containerId, final Inventory playerInventory,
			final @Nullable TileEntityFusionPlasmaForge forge, final ContainerLevelAccess access) {
		super(ModMenus.FUSION_PLASMA_FORGE.get(), containerId);
		this.forge = forge;
		this.machine = forge != null ? forge : new SimpleContainer(MACHINE_SLOTS);
		this.access = access;

		// battery, blueprint and single input slots
		this.addSlot(this.validated(0, 152, 82));
		// Slots 1 and 2 use nonRetarded, so a stack already larger than the normal limit is not
		// capped below its own size.
		this.addSlot(this.nonRetarded(1, 35, 81));
		this.addSlot(this.nonRetarded(2, 98, 116));
		// 3x4 material grid
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 4; col++)
				this.addSlot(this.validated(3 + row * 4 + col, 8 + col * 18, 18 + row * 18));
		// result: take-only, reports taken items as crafted
		this.addSlot(new PlasmaForgeOutputSlot(playerInventory.player, this.machine, 15, 116, 36));

		// Player slots start at menu index 16.
		Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 162);
	}

	/** Input slot honoring the machine's per-slot insert validation. */
	private Slot validated(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				return ContainerMachinePlasmaForge.this.canPlaceInMachine(this.index, stack);
			}
		};
	}

	/**
	 * Validated slot whose max stack size never drops below the count it
	 * already holds.
	 */
	private Slot nonRetarded(final int index, final int x, final int y) {
		return new Slot(this.machine, index, x, y) {
			@Override
			public boolean mayPlace(final ItemStack stack) {
				return ContainerMachinePlasmaForge.this.canPlaceInMachine(this.index, stack);
			}

			@Override
			public int getMaxStackSize() {
				// Example: with a container limit of 64, a held stack of 80 gives a limit of 80,
				// and an empty slot gives max(64, 1) = 64.
				return Math.max(super.getMaxStackSize(), this.hasItem() ? this.getItem().getCount() : 1);
			}
		};
	}

	/**
	 * Slot 0 takes batteries, slot 1 blueprints; every other slot defers to the
	 * machine's own validation.
	 */
	private boolean canPlaceInMachine(final int index, final ItemStack stack) {
		// The battery and blueprint rules apply even when machine is the placeholder container.
		if (index == 0)
			return Library.isBattery(stack);
		if (index == 1)
			return !stack.isEmpty() && stack.getItem() instanceof ItemBlueprints;
		return this.machine.canPlaceItem(index, stack);
	}

	private static @Nullable TileEntityFusionPlasmaForge resolve(final Inventory inv, final BlockPos pos) {
		final BlockEntity be = inv.player.level().getBlockEntity(pos);
		return be instanceof TileEntityFusionPlasmaForge f ? f : null;
	}

	public @Nullable TileEntityFusionPlasmaForge getForge() {
		return this.forge;
	}

	@Override
	public boolean stillValid(final Player player) {
		return Containers.stillValidMultiblock(this.access, player, (Block) ModMachineBlocks.fusion_plasma_forge.get());
	}

	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		// An index outside the slot list returns EMPTY rather than throwing.
		if (index < 0 || index >= this.slots.size())
			return ItemStack.EMPTY;
		final Slot slot = this.slots.get(index);
		if (!slot.hasItem())
			return ItemStack.EMPTY;
		final ItemStack source = slot.getItem();
		final ItemStack result = source.copy();
		// The count before the move is kept so the amount actually moved can be measured
		// afterwards.
		final int originalCount = source.getCount();
		if (index < MACHINE_SLOTS) {
			// machine -> inventory, plain grid-style shift-click
			if (!this.moveItemStackTo(source, PLAYER_INV_START, PLAYER_INV_END, true))
				return ItemStack.EMPTY;
		} else if (Library.isBattery(source)) {
			// Batteries only go to slot 0, and blueprints below only go to slot 1; if that slot
			// refuses them, no other slot is tried.
			if (!this.moveItemStackTo(source, 0, 1, false))
				return ItemStack.EMPTY;
		} else if (source.getItem() instanceof ItemBlueprints) {
			if (!this.moveItemStackTo(source, 1, 2, false))
				return ItemStack.EMPTY;
		} else if (!this.moveItemStackTo(source, 2, 2 + 13, false)) {
			return ItemStack.EMPTY;
		}
		// When nothing moved, the output bookkeeping below must not run, so the method stops here.
		if (source.getCount() == originalCount)
			return ItemStack.EMPTY;
		// Example: 64 before the move and 40 left gives a movedCount of 24.
		final int movedCount = originalCount - source.getCount();
		// Only the output slot counts this: the two-stack overload turns the count difference
		// between the copy and the remainder into the int overload, which adds it to craftBuffer.
		if (index == 2 + 13)
			slot.onQuickCraft(source, result);
		if (source.isEmpty())
			slot.setByPlayer(ItemStack.EMPTY);
		else
			slot.setChanged();
		// onTake receives a copy sized to the moved amount. On the output slot, this flushes
		// craftBuffer as a crafted report.
		slot.onTake(player, result.copyWithCount(movedCount));
		return result;
	}

	/**
	 * Take-only output slot. Taken amounts are counted across {@code remove()}
	 * and shift-clicks and reported as crafted once on {@code onTake}.
	 */
	private static final class PlasmaForgeOutputSlot extends Slot {

		private final Player player;
		/**
		 * Running count of taken items that have not been reported yet; onCrafting resets it to
		 * zero.
		 */
		private int craftBuffer;

		private PlasmaForgeOutputSlot(final Player player, final Container container, final int index, final int x, final int y) {
			super(container, index, x, y);
			this.player = player;
		}

		@Override
		public boolean mayPlace(final ItemStack stack) {
			return false;
		}

		@Override
		public ItemStack remove(final int amount) {
			// The amount is capped at what the slot holds; for example, remove(64) on a stack of
			// 10 adds only 10.
			if (this.hasItem())
				this.craftBuffer += Math.min(amount, this.getItem().getCount());
			return super.remove(amount);
		}

		@Override
		public void onTake(final Player player, final ItemStack stack) {
			// The crafted report is made before the base onTake handling runs.
			this.onCrafting(stack);
			super.onTake(player, stack);
		}

		@Override
		protected void onQuickCraft(final ItemStack stack, final int amount) {
			this.craftBuffer += amount;
		}

		private void onCrafting(final ItemStack stack) {
			// With an empty buffer, nothing is reported, so a second onTake right after a flush
			// does not count the items twice.
			if (this.craftBuffer <= 0)
				return;
			// The buffered total, not the size of the stack passed in, is sent to
			// ItemStacks.onCraftedBy for this slot's player.
			ItemStacks.onCraftedBy(stack, this.player, this.craftBuffer);
			this.craftBuffer = 0;
		}
	}
}
