/*
 * Builds the breeding reactor menu: slot 0 is an input, slot 1 is a SlotCraftingOutput, and the
 * player inventory follows. When no breeder is at the position, a two-slot SimpleContainer stands
 * in so the slots can still be built. stillValid uses the menu base class's block-and-distance
 * check at the stored access, against the breeding reactor block. Shift-clicks move machine items
 * to the player, and only breeding rods from the player into slot 0.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.inventory.SlotCraftingOutput;
import com.selnera.items.machine.ItemBreedingRod;
import com.selnera.tileentity.machine.TileEntityMachineReactorBreeding;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Breeding reactor menu: an input slot and a crafting-output slot over the
 * player's inventory. Shift-clicking from the inventory only accepts breeding
 * rods.
 */
public final class ContainerMachineReactorBreeding extends AbstractContainerMenu {

	/**
	 * Machine slots take menu indices 0 and 1; the 36 player slots start at this index.
	 */
	public static final int MACHINE_SLOTS = 2;

	private final Container machine;
	private final ContainerLevelAccess access;
	/**
	 * Null when the position lookup found no breeder.
	 */
	private final @Nullable TileEntityMachineReactorBreeding breeder;

	/** Resolves the breeder at the given position in the player's level. */
	public ContainerMachineReactorBreeding(final int id, final Inventory playerInventory, final BlockPos pos) {
		this(id, playerInventory, resolve(playerInventory, pos),
				ContainerLevelAccess.create(playerInventory.player.level(), pos));
	}

	/** Binds to the given breeder. */
	public ContainerMachineReactorBreeding(final int id, final Inventory playerInventory, final TileEntityMachineReactorBreeding tile) {
		// The tile must be non-null, because its level and position build the access.
		this(id, playerInventory, tile, ContainerLevelAccess.create(tile.getLevel(), tile.getBlockPos()));
	}

	private ContainerMachineReactorBreeding(final int id, final Inventory playerInventory,
			final @Nullable TileEntityMachineReactorBreeding tile, final ContainerLevelAccess access) {
		super(ModNuclearMiscMenus.REACTOR_BREEDING.get(), id);
		this.breeder = tile;
		// The placeholder has two slots, so container indices 0 and 1 below stay valid.
		this.machine = tile == null ? new SimpleContainer(MACHINE_SLOTS) : tile;
		this.access = access;

		// Input slot, result slot (crafting output).
		this.addSlot(new Slot(this.machine, 0, 35, 35));
		// Slot 0 above is a plain Slot with no placement check of its own, so the rod rule applies
		// only to shift-clicks. This output slot is given the player.
		this.addSlot(new SlotCraftingOutput(playerInventory.player, this.machine, 1, 125, 35));

		Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 84);
	}

	private static @Nullable TileEntityMachineReactorBreeding resolve(final Inventory playerInventory, final BlockPos pos) {
		final BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(pos);
		// Any other block entity type, or none, gives null.
		return blockEntity instanceof TileEntityMachineReactorBreeding found ? found : null;
	}

	public @Nullable TileEntityMachineReactorBreeding getBreeder() {
		return this.breeder;
	}

	@Override
	public boolean stillValid(final Player player) {
		// The check passes only while the block at the stored position is the breeding reactor and
		// the player is within interaction range of it.
		return stillValid(this.access, player, (Block) ModNuclearMiscBlocks.MACHINE_REACTOR_BREEDING.get());
	}

	@Override
	public ItemStack quickMoveStack(final Player player, final int index) {
		ItemStack result = ItemStack.EMPTY;
		final Slot slot = this.slots.get(index);
		if (slot != null && slot.hasItem()) {
			final ItemStack stack = slot.getItem();
			result = stack.copy();
			if (index < MACHINE_SLOTS) {
				// Both machine slots, input and output, empty into the player range, starting from
				// its end.
				if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true))
					return ItemStack.EMPTY;
			} else if (stack.getItem() instanceof ItemBreedingRod) {
				if (!this.moveItemStackTo(stack, 0, 1, false))
					return ItemStack.EMPTY;
			} else {
				// Any item that is not a breeding rod stays in the player inventory.
				return ItemStack.EMPTY;
			}
			// Clears the drained source slot; otherwise marks the remaining count as changed.
			if (stack.isEmpty())
				slot.setByPlayer(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return result;
	}
}
