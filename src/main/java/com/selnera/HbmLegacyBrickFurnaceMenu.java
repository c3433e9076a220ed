/*
 * Container menu for the brick furnace, built on the server from the block entity and on the
 * client from an empty four-slot container and a three-value data store, which the server's sync
 * fills. Slots 0 to 3 are the furnace's input, fuel, output and ash, 4 to 30 are the main
 * inventory, and 31 to 39 are the hotbar. Output and ash accept no placement, and shift-clicking
 * moves furnace items to the player and player items to the fuel or input slot.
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
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

public final class HbmLegacyBrickFurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    /**
     * Used on the client, where the slot contents and the three tracked values arrive from the
     * server.
     */
    public HbmLegacyBrickFurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(4), new SimpleContainerData(3));
    }

    public HbmLegacyBrickFurnaceMenu(
            int containerId,
            Inventory inventory,
            HbmLegacyBrickFurnaceBlockEntity furnace
    ) {
        this(containerId, inventory, furnace, furnace.data());
    }

    private HbmLegacyBrickFurnaceMenu(
            int containerId,
            Inventory inventory,
            Container container,
            ContainerData data
    ) {
        super(HbmMenus.LEGACY_BRICK_FURNACE.get(), containerId);
        this.container = container;
        this.data = data;

        addSlot(new Slot(container, 0, 62, 35));
        addSlot(new Slot(container, 1, 35, 17));
        // The output and ash slots can only be taken from.
        addSlot(new Slot(container, 2, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addSlot(new Slot(container, 3, 35, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        // Syncs burn, maxBurn and progress in that order, which matches the accessors below.
        addDataSlots(data);

        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Inventory indices 9 to 35 are the three main rows; the hotbar, indices 0 to 8,
                // is added after them.
                addSlot(new Slot(inventory, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));
            }
        }
        for (int x = 0; x < 9; x++) {
            addSlot(new Slot(inventory, x, 8 + x * 18, 142));
        }
    }

    public int burn() {
        return data.get(0);
    }

    public int maxBurn() {
        return data.get(1);
    }

    public int progress() {
        return data.get(2);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = slots.get(slotIndex);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Items leaving the furnace go to the player slots, filled from the end so the hotbar is
        // tried first. Player items go to the fuel slot if they are furnace fuel, even when they
        // could also be smelted, and otherwise to the input slot. EMPTY is returned when nothing
        // moved; otherwise the copy of the original stack is returned.
        if (slotIndex < 4) {
            if (!moveItemStackTo(stack, 4, slots.size(), true)) return ItemStack.EMPTY;
        } else if (AbstractFurnaceBlockEntity.getFuel().containsKey(stack.getItem())) {
            if (!moveItemStackTo(stack, 1, 2, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
