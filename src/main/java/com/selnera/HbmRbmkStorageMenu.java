/*
 * Container menu for storage columns, holding 12 rod slots at menu indices 0 to 11, then 27
 * main-inventory slots and 9 hotbar slots at indices 12 to 47. The client constructor uses a blank
 * SimpleContainer(12), and the server passes the block entity. Shift-clicking moves items from the
 * machine to the player, and fuel rods only from the player to the machine.
 */
package com.selnera;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class HbmRbmkStorageMenu extends AbstractContainerMenu {
    private final Container machine;

    public HbmRbmkStorageMenu(int id, Inventory inv) {
        this(id, inv, new SimpleContainer(12));
    }

    HbmRbmkStorageMenu(int id, Inventory inv, Container machine) {
        super(HbmMenus.RBMK_STORAGE.get(), id);
        this.machine = machine;
        // checkContainerSize throws if the container has fewer than 12 slots.
        checkContainerSize(machine, 12);
        // Index i + j * 3 fills the grid by column. For example, i = 2 and j = 1 give machine slot
        // 5 at x 64, y 61.
        for (int i = 0; i < 3; i++) for (int j = 0; j < 4; j++) addSlot(new RodSlot(machine, i + j * 3, 32 + 32 * j, 29 + 16 * i));
        // Player inventory indices 9 to 35 are the main grid, and indices 0 to 8 are the hotbar
        // added below.
        for (int row = 0; row < 3; row++) for (int x = 0; x < 9; x++) addSlot(new Slot(inv, 9 + x + row * 9, 8 + x * 18, 104 + row * 18));
        for (int x = 0; x < 9; x++) addSlot(new Slot(inv, x, 8 + x * 18, 162));
    }

    @Override public boolean stillValid(Player player) { return machine.stillValid(player); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < 12) {
            // Reverse order tries the hotbar slots at the end of the menu first.
            if (!moveItemStackTo(stack, 12, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!isRod(stack) || !moveItemStackTo(stack, 0, 12, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack clears its slot; a partly moved one only marks it changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }

    private static boolean isRod(ItemStack stack) {
        if (stack.isEmpty()) return false;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return HbmRbmkFuelData.get(id) != null;
    }

    private static final class RodSlot extends Slot {
        RodSlot(Container container, int index, int x, int y) { super(container, index, x, y); }
        @Override public boolean mayPlace(ItemStack stack) { return isRod(stack); }
    }
}
