/*
 * Connects the factory machine's eight slots and four data values to the player's inventory for
 * the GUI. On the client the short constructor backs it with an empty eight-slot container and
 * blank data, which menu synchronisation fills from the server. Slot indices are 0 for the cell, 1
 * to 6 for inputs, 7 for output, 8 to 34 for the main inventory and 35 to 43 for the hotbar.
 * quickMoveStack routes shift-clicks by these ranges.
 */
package com.selnera;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class HbmFactoryMenu extends AbstractContainerMenu {
    private final Container machine;
    private final ContainerData data;

    public HbmFactoryMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(8), new SimpleContainerData(4));
    }

    @SuppressWarnings("this-escape")
    HbmFactoryMenu(int containerId, Inventory inventory, Container machine, ContainerData data) {
        super(HbmMenus.FACTORY_MACHINE.get(), containerId);
        this.machine = machine;
        this.data = data;
        addSlot(new Slot(machine, 0, 8, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof HbmEnergyCellItem;
            }
        });
        // Two rows of three: x is 44, 64 or 84 and y is 32 or 70; for example i = 4 gives (64,
        // 70).
        for (int i = 0; i < 6; i++) addSlot(new Slot(machine, i + 1, 44 + i % 3 * 20, 32 + i / 3 * 38));
        addSlot(new Slot(machine, 7, 126, 51) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        // Registers the four values so their changes are sent to the client.
        addDataSlots(data);
        for (int y = 0; y < 3; y++) {
            // Inventory index x + y * 9 + 9 skips hotbar slots 0 to 8, which are added next.
            for (int x = 0; x < 9; x++) addSlot(new Slot(inventory, x + y * 9 + 9, 8 + x * 18, 112 + y * 18));
        }
        for (int x = 0; x < 9; x++) addSlot(new Slot(inventory, x, 8 + x * 18, 170));
    }

    /**
     * Index 0 is power, 1 is progress percent and 2 is mode, as the block entity fills them.
     */
    public int value(int index) {
        return data.get(index);
    }

    @Override
    public boolean stillValid(Player player) {
        return machine.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < 8) {
            // Machine slots empty into the player slots, trying the last slot first.
            if (!moveItemStackTo(stack, 8, slots.size(), true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof HbmEnergyCellItem) {
            // Energy cells go only to slot 0 and do not fall back to the inputs when it is full.
            // No item is ever shift-moved into slot 7.
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 1, 7, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
