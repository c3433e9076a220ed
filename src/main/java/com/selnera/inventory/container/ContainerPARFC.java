/*
 * Builds the RFC machine's menu: one machine slot followed by the player inventory. The slot is
 * backed by the block entity, or by a blank one-slot container when the position holds no block
 * entity of this type. Both public constructors lead into one private constructor, so the machine
 * slot is always index 0 and player slots follow it.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.albion.TileEntityPARFC;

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

public class ContainerPARFC extends AbstractContainerMenu {

    public static final int MACHINE_SLOTS = 1;

    private final Container machine;
    private final ContainerLevelAccess access;
    private final @Nullable TileEntityPARFC machineTile;

    public ContainerPARFC(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos),
                ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    public ContainerPARFC(int containerId, Inventory playerInventory, TileEntityPARFC tile) {
        this(containerId, playerInventory, tile, ContainerLevelAccess.create(tile.getLevel(), tile.getBlockPos()));
    }

    private ContainerPARFC(int containerId, Inventory playerInventory, @Nullable TileEntityPARFC tile,
            ContainerLevelAccess access) {
        super(ModMenus.PA_RFC.get(), containerId);
        this.machineTile = tile;
        // With the fallback the slot indices stay the same, which keeps the ranges in
        // quickMoveStack valid even without a block entity.
        this.machine = tile != null ? tile : new SimpleContainer(MACHINE_SLOTS);
        this.access = access;

        addSlot(validated(0, 53, 72));

        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 122);
    }

    /**
     * Placement is decided by the backing container's canPlaceItem for this index. The
     * SimpleContainer fallback accepts anything through Container's default.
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
     * Gives null when the block entity at the position is missing or of another type.
     */
    private static @Nullable TileEntityPARFC resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        return be instanceof TileEntityPARFC tile ? tile : null;
    }

    public @Nullable TileEntityPARFC getMachine() {
        return machineTile;
    }

    @Override
    public boolean stillValid(Player player) {
        return Containers.stillValidMultiblock(access, player, ModMachineBlocks.pa_rfc.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            final int invStart = MACHINE_SLOTS;
            // The end is exclusive, so player slots span indices 1 through 36 (1 + 36 = 37).
            final int invEnd = 37;

            // Index 0 moves to the player range, filling from the end. From the player side, both
            // the battery branch and the other branch target slot 0 alone, so any stack is offered
            // to the single machine slot and its mayPlace check decides. A failed move returns
            // EMPTY.
            if (index < invStart) {
                if (!moveItemStackTo(stack, invStart, invEnd, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (Library.isBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 0, 1, false)) {
                return ItemStack.EMPTY;
            }

            // The emptied source slot is cleared, or a partly moved stack is marked changed. The
            // copy taken before the move is returned.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
