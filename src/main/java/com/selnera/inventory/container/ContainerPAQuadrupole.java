/*
 * Builds the quadrupole machine's menu: two machine slots, then the player inventory. The slots
 * are backed by the block entity, or by a blank two-slot container when none of this type is
 * found. Both public constructors lead into one private constructor that fixes the slot order, and
 * quickMoveStack relies on that order.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.albion.TileEntityPAQuadrupole;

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

public class ContainerPAQuadrupole extends AbstractContainerMenu {

    public static final int MACHINE_SLOTS = 2;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityPAQuadrupole machineTile;

    public ContainerPAQuadrupole(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerPAQuadrupole(int containerId, Inventory playerInventory, TileEntityPAQuadrupole tile) {
        this(containerId, playerInventory, tile, ContainerLevelAccess.create(tile.getLevel(), tile.getBlockPos()));
    }

    private ContainerPAQuadrupole(int containerId, Inventory playerInventory, @Nullable TileEntityPAQuadrupole tile,
            ContainerLevelAccess access) {
        super(ModMenus.PA_QUADRUPOLE.get(), containerId);
        this.machineTile = tile;
        // The SimpleContainer fallback keeps the slot count and indices the same whether or not
        // the block entity resolved, so the fixed ranges in quickMoveStack still line up.
        this.machine = tile != null ? tile : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        addSlot(validated(0, 26, 72));
        addSlot(validated(1, 71, 36));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 122);
    }

    /**
     * Placement is left to the backing container's canPlaceItem for that index. The
     * SimpleContainer fallback keeps Container's default, which accepts any stack.
     */
    private Slot validated(int machineSlot, int x, int y) {
        return new Slot(machine, machineSlot, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return machine.canPlaceItem(machineSlot, stack);
            }
        };
    }

    /**
     * Yields null instead of failing when the position holds no block entity or one of another
     * type.
     */
    private static @Nullable TileEntityPAQuadrupole resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityPAQuadrupole tile ? tile : null;
    }

    public @Nullable TileEntityPAQuadrupole getMachine() {
        return machineTile;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.pa_quadrupole.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            final int invStart = MACHINE_SLOTS;
            // The end is exclusive, so indices 2 through 37 are treated as the 36 player slots
            // added after the two machine slots.
            final int invEnd = 38;

            // A stack in a machine slot goes to the player range, filling from the end. A player
            // battery is offered only to slot 0, and any other item only to slot 1. If nothing
            // moves, EMPTY is returned.
            if (index < invStart) {
                if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 1, 2, false)) {
                return ItemStack.EMPTY;
            }

            // The source slot is cleared when the move used up the stack, or marked changed
            // otherwise. The result is still the copy taken before the move.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
