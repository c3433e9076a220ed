/*
 * Menu for the PA dipole block: a battery slot and one other machine slot, followed by the player
 * inventory. The slots are backed by the dipole block entity or, when the position holds none, by
 * an empty SimpleContainer of two slots. Both machine slots defer to the container's canPlaceItem.
 * stillValid checks against the dipole block, and quickMoveStack sends batteries to slot 0 and
 * every other item to slot 1.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.albion.TileEntityPADipole;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class ContainerPADipole extends AbstractContainerMenu {

    /**
     * Machine slots are menu indexes 0 and 1, so the player inventory starts at 2.
     */
    public static final int MACHINE_SLOTS = 2;

    private final Container machine;
    private final ContainerLevelAccess access;
    /**
     * Kept separately from machine because machine may be the placeholder container.
     */
    private final @Nullable TileEntityPADipole machineTile;

    /** Constructor from block position. */
    public ContainerPADipole(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    /** Constructor from an already resolved dipole. */
    public ContainerPADipole(int containerId, Inventory playerInventory, TileEntityPADipole machine) {
        // The access comes from the dipole's own level and position.
        this(containerId, playerInventory, machine,
                ContainerLevelAccess.create(machine.getLevel(), machine.getBlockPos()));
    }

    private ContainerPADipole(int containerId, Inventory playerInventory,
                              @Nullable TileEntityPADipole machine,
                              ContainerLevelAccess access) {
        super((MenuType) ModMenus.PA_DIPOLE.get(), containerId);
        this.machineTile = machine;
        this.machine = machine != null ? machine : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        // battery [0], second machine slot [1]
        addSlot(validated(0, 8, 72));
        addSlot(validated(1, 89, 26));
        Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 122);
    }

    private Slot validated(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Placement is checked by the machine slot number captured here.
                return machine.canPlaceItem(machineSlot, stack);
            }
        };
    }

    private static @Nullable TileEntityPADipole resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity blockEntity = playerInventory.player.level().getBlockEntity(pos);
        // Returns null when the position holds no dipole.
        return blockEntity instanceof TileEntityPADipole machine ? machine : null;
    }

    public @Nullable TileEntityPADipole getMachine() { return machineTile; }

    @Override
    public boolean stillValid(Player player) {
        // Delegates to Containers.stillValidMultiblock with the dipole block and the stored
        // position.
        return Containers.stillValidMultiblock(access, player, (Block) ModMachineBlocks.pa_dipole.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = getSlot(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // machine slots [0..1], player inventory [2..37]
            int invStart = MACHINE_SLOTS;
            // With two machine slots, invEnd is 38 and is exclusive, so player slots 2 to 37 are
            // the targets.
            int invEnd = invStart + 36;

            if (index < MACHINE_SLOTS) {
                if (!moveItemStackTo(stack, invStart, invEnd, true)) return ItemStack.EMPTY;
            } else if (Library.isBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
            } else {
                // Any other item tries slot 1, and the slot's own placement rule decides whether
                // it fits.
                if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
            }

            // An emptied source slot is cleared, and a partly moved one is marked changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

}
