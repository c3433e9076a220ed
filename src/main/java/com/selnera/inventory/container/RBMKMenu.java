/*
 * Shared base for the RBMK menus. It finds the block entity, falls back to an empty
 * SimpleContainer of the given size when none matches, adds the player inventory on request and
 * provides a shift-click helper. Subclasses must add their machine slots before calling addPlayer,
 * because move treats every index below machineSlots as a machine slot and the rest as player
 * slots.
 */
package com.selnera.inventory.container;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

abstract class RBMKMenu<T extends BlockEntity & Container> extends AbstractContainerMenu {
    protected final T blockEntity;
    protected final Container container;
    protected final Inventory playerInventory;

    protected RBMKMenu(final MenuType<?> type, final int id, final Inventory inventory, final BlockPos pos, final Class<T> typeClass, final int slots) {
        this(type, id, inventory, resolve(inventory, pos, typeClass), slots);
    }

    protected RBMKMenu(final MenuType<?> type, final int id, final Inventory inventory, final T blockEntity, final int slots) {
        super(type, id);
        this.playerInventory = inventory;
        this.blockEntity = blockEntity;
        // A null block entity, which comes from a position holding no matching type, is replaced
        // by an empty SimpleContainer of the requested slot count so the slots can still be built.
        this.container = blockEntity != null ? blockEntity : new SimpleContainer(slots);
    }

    private static <T extends BlockEntity & Container> T resolve(final Inventory inventory, final BlockPos pos, final Class<T> type) {
        final BlockEntity entity = inventory.player.level().getBlockEntity(pos);
        // Returns null when the position holds nothing or holds a block entity of another class.
        return type.isInstance(entity) ? type.cast(entity) : null;
    }

    protected final void addPlayer() {
        Compat.addPlayerInventory(this::addSlot, playerInventory, 8, 104);
    }

    public final T blockEntity() { return blockEntity; }

    @Override
    public boolean stillValid(final Player player) {
        return container.stillValid(player);
    }

    // Shift-click: machine slots go to the player inventory, player slots go to the machine
    // (only into the first slot when inputOnly is set).
    protected final ItemStack move(final Player player, final int index, final int machineSlots, final boolean inputOnly) {
        final Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        final ItemStack stack = slot.getItem();
        final ItemStack original = stack.copy();
        final boolean moved = index < machineSlots
                ? moveItemStackTo(stack, machineSlots, slots.size(), true)
                : moveItemStackTo(stack, 0, inputOnly ? 1 : machineSlots, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // If the count did not change, EMPTY is returned so the caller does not treat the click as
        // a transfer.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return original;
    }

}
