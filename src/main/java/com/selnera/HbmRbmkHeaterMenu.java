/*
 * Menu for the heater with one machine slot that accepts only heatable fluid containers, followed
 * by the 27 main and 9 hotbar player slots. It also syncs 20 data values, of which indices 11 to
 * 14 carry feed, output, capacity and the fluid display id. The two-argument constructor builds an
 * empty one-slot container and a 20-entry data array, which synced values then fill.
 */
package com.selnera;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class HbmRbmkHeaterMenu extends AbstractContainerMenu {
    private final Container machine;
    private final ContainerData data;

    public HbmRbmkHeaterMenu(int id, Inventory inv) {
        this(id, inv, new SimpleContainer(1), new SimpleContainerData(20));
    }

    HbmRbmkHeaterMenu(int id, Inventory inv, Container machine, ContainerData data) {
        super((MenuType) HbmMenus.RBMK_HEATER.get(), id);
        this.machine = machine;
        this.data = data;
        // Both checks throw when the container or the data array is smaller than this layout
        // needs.
        checkContainerSize(machine, 1);
        checkContainerDataCount(data, 20);

        addSlot(new Slot(machine, 0, 41, 45) {
            @Override public boolean mayPlace(ItemStack stack) { return HbmRbmkHeaterBlockEntity.isHeatableFluidItem(stack); }
        });

        for (int r = 0; r < 3; r++) {
            // Main inventory slots 9 to 35 fill three rows from y 104; the hotbar, slots 0 to 8,
            // sits below at y 162.
            for (int x = 0; x < 9; x++) addSlot(new Slot(inv, 9 + x + r * 9, 8 + x * 18, 104 + r * 18));
        }
        for (int x = 0; x < 9; x++) addSlot(new Slot(inv, x, 8 + x * 18, 162));
        addDataSlots(data);
    }

    public int feed() { return data.get(11); }
    public int output() { return data.get(12); }
    public int capacity() { return data.get(13); }
    public int fluid() { return data.get(14); }

    @Override public boolean stillValid(Player player) { return machine.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Slot 0 moves out into the player slots, filling from the last one backwards. Any player
        // slot moves in only when its item is heatable, and only into slot 0.
        if (index == 0) {
            if (!moveItemStackTo(stack, 1, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!HbmRbmkHeaterBlockEntity.isHeatableFluidItem(stack) || !moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack empties its source slot; a partial move just marks the slot changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }
}
