/*
 * Base menu for bomb blocks. Each subclass passes the menu type, block, machine slot count and a
 * table of x, y positions, and the constructor adds one validated slot per position, followed by
 * the player inventory. The bomb block entity backs the slots when it is present; otherwise a
 * SimpleContainer with machineSlots slots keeps the layout usable. stillValid checks the player
 * against the block at the stored position, and quickMoveStack moves stacks between the machine
 * slots and the 36 player slots after them.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.bomb.TileEntityNukeBomb;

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

/**
 * Shared base for the bomb family menus. Machine slot positions come from
 * the caller; the player inventory follows at the given offset.
 */
public abstract class ContainerNukeBomb extends AbstractContainerMenu {

    protected final Container machine;
    protected final @Nullable TileEntityNukeBomb bomb;
    private final ContainerLevelAccess access;
    private final Block block;
    /**
     * Serves as the boundary between machine and player slots in quickMoveStack, so it must equal
     * the length of the positions table for the ranges to line up.
     */
    private final int machineSlots;

    protected ContainerNukeBomb(MenuType<?> type, int containerId, Inventory playerInventory,
                                @Nullable TileEntityNukeBomb bomb, BlockPos pos, Block block,
                                int machineSlots, int[][] machineSlotPositions, int playerInvY) {
        // Places the player inventory at the default x of 8.
        this(type, containerId, playerInventory, bomb, pos, block, machineSlots,
                machineSlotPositions, 8, playerInvY);
    }

    protected ContainerNukeBomb(MenuType<?> type, int containerId, Inventory playerInventory,
                                @Nullable TileEntityNukeBomb bomb, BlockPos pos, Block block,
                                int machineSlots, int[][] machineSlotPositions,
                                int playerInvX, int playerInvY) {
        super(type, containerId);
        this.bomb = bomb;
        this.machine = bomb != null ? bomb : new SimpleContainer(machineSlots);
        // Captures the level and position so stillValid can check the block later.
        this.access = ContainerLevelAccess.create(playerInventory.player.level(), pos);
        this.block = block;
        this.machineSlots = machineSlots;

        // Each entry is {x, y}, and entry i becomes machine slot i at menu index i.
        for (int i = 0; i < machineSlotPositions.length; i++) {
            addSlot(new ValidatedSlot(machine, i, machineSlotPositions[i][0], machineSlotPositions[i][1]));
        }
        Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, playerInvX, playerInvY);
    }

    protected static @Nullable TileEntityNukeBomb resolve(Inventory inventory, BlockPos pos) {
        BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
        // Returns null when the position holds no bomb entity.
        return blockEntity instanceof TileEntityNukeBomb nukeBomb ? nukeBomb : null;
    }

    public @Nullable TileEntityNukeBomb getBomb() { return bomb; }

    @Override
    public boolean stillValid(Player player) {
        // Uses the vanilla check that the block at the stored position is still this block and
        // that the player is within reach.
        return stillValid(access, player, block);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = getSlot(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < machineSlots) {
                // Machine stacks move into the player slots from machineSlots up to machineSlots
                // plus 36, filling from the end. For 27 machine slots this covers indexes 27 to
                // 62.
                if (!moveItemStackTo(stack, machineSlots, machineSlots + 36, true)) return ItemStack.EMPTY;
            } else {
                // A player stack goes to the first machine slot that accepts it, and ValidatedSlot
                // lets the container decide what each slot accepts.
                if (!moveItemStackTo(stack, 0, machineSlots, false)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    private static final class ValidatedSlot extends Slot {
        private ValidatedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Placement is left to the backing container's canPlaceItem for this slot, which the
            // placeholder SimpleContainer allows by default.
            return container.canPlaceItem(getContainerSlot(), stack);
        }
    }
}
