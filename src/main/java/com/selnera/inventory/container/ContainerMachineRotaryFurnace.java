/*
 * Builds the rotary furnace menu: five machine slots (three inputs, a fluid id slot and a fuel
 * slot), followed by the player inventory from y = 104. Every machine slot goes through validated,
 * which uses the furnace's own slot rules when a furnace is present, and the placeholder
 * container's rules otherwise. Shift-clicks route player items by kind: fuel to slot 4, fluid ids
 * to slot 3, and anything else to inputs 0 to 2. stillValid checks the rotary furnace block
 * through the shared multiblock helper.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.ModProductionBlocks;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;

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

/** Rotary furnace: 5 slots (3 inputs, 1 fluid id, 1 fuel).
 * No result slot in this menu. */
public final class ContainerMachineRotaryFurnace extends AbstractContainerMenu {
    /**
     * Machine slots take menu indices 0 to 4; player slots start at this index.
     */
    public static final int MACHINE_SLOTS = 5;
    private final Container machine;
    private final ContainerLevelAccess access;
    /**
     * Null when no rotary furnace was found at the position.
     */
    private final @Nullable TileEntityMachineRotaryFurnace furnace;

    public ContainerMachineRotaryFurnace(final int id, final Inventory playerInventory, final BlockPos pos) {
        this(id, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerMachineRotaryFurnace(final int id, final Inventory playerInventory, final TileEntityMachineRotaryFurnace furnace) {
        this(id, playerInventory, furnace, ContainerLevelAccess.create(furnace.getLevel(), furnace.getBlockPos()));
    }

    private ContainerMachineRotaryFurnace(final int id, final Inventory playerInventory,
            final @Nullable TileEntityMachineRotaryFurnace furnace, final ContainerLevelAccess access) {
        super(ModProductionMenus.ROTARY_FURNACE.get(), id);
        this.furnace = furnace;
        // The five-slot placeholder keeps every index used below valid when no furnace exists.
        this.machine = furnace != null ? furnace : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        this.addSlot(this.validated(0, 8, 18));  // input 1
        this.addSlot(this.validated(1, 26, 18)); // input 2
        this.addSlot(this.validated(2, 44, 18)); // input 3
        this.addSlot(this.validated(3, 8, 54));  // fluid id
        this.addSlot(this.validated(4, 44, 54)); // fuel

        // The player inventory sits lower than in the other menus, at y = 104.
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 104);
    }

    private Slot validated(final int index, final int x, final int y) {
        return new Slot(this.machine, index, x, y) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                // With a furnace, slot 3 accepts any item, and the other slots use
                // isItemValidForSlot; without one, the placeholder's canPlaceItem decides.
                return furnace != null ? furnace.isItemValidForSlot(this.index, stack) || this.index == 3
                        : machine.canPlaceItem(this.index, stack);
            }
        };
    }

    private static @Nullable TileEntityMachineRotaryFurnace resolve(final Inventory playerInventory, final BlockPos pos) {
        final BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityMachineRotaryFurnace t ? t : null;
    }

    public @Nullable TileEntityMachineRotaryFurnace getFurnace() { return this.furnace; }

    @Override
    public boolean stillValid(final Player player) {
        return Containers.stillValidMultiblock(this.access, player, (Block) ModProductionBlocks.MACHINE_ROTARY_FURNACE.get());
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = this.slots.get(index);
        if (slot != null && slot.hasItem()) {
            final ItemStack stack = slot.getItem();
            result = stack.copy();
            // Fuel goes to slot 4, fluid ids to slot 3, everything else to the inputs.
            if (index < MACHINE_SLOTS) {
                // Machine items go to the player range, filled from its end.
                if (!this.moveItemStackTo(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)) return ItemStack.EMPTY;
            } else if (Compat.burnDuration(player.level(), result) > 0) {
                // If the fuel slot refuses a burnable item, it is not tried in the input slots.
                if (!this.moveItemStackTo(stack, 4, 5, false)) return ItemStack.EMPTY;
            } else if (result.getItem() instanceof IItemFluidId) {
                if (!this.moveItemStackTo(stack, 3, 4, false)) return ItemStack.EMPTY;
            } else if (!this.moveItemStackTo(stack, 0, 3, false)) {
                return ItemStack.EMPTY;
            }
            // Clears the drained source slot; otherwise marks the remaining count as changed.
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return result;
    }
}
