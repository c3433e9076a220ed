/*
 * Defines the iron furnace screen's slots and synced counters. The server builds it over the block
 * entity and its live menuData. The client builds it with an empty five-slot container and three
 * data slots that the menu's sync fills in. Slot indices 0 to 4 are the machine's slots, 5 to 31
 * the player's main inventory and 32 to 40 the hotbar, and quickMoveStack relies on that order.
 */
package com.selnera;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

public final class HbmIronFurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public HbmIronFurnaceMenu(int id, Inventory inventory) {
        // Client-side constructor: contents and counters arrive from the server, so placeholders
        // of the same sizes as the block entity's are used.
        this(id, inventory, new SimpleContainer(5), new SimpleContainerData(3));
    }

    public HbmIronFurnaceMenu(int id, Inventory inventory, HbmIronFurnaceBlockEntity blockEntity) {
        this(id, inventory, blockEntity, blockEntity.menuData());
    }

    private HbmIronFurnaceMenu(int id, Inventory inv, Container container, ContainerData data) {
        super(HbmMenus.IRON_FURNACE.get(), id);
        this.container = container;
        this.data = data;
        addSlot(new Slot(container, 0, 53, 17));
        addSlot(new Slot(container, 1, 53, 53));
        addSlot(new Slot(container, 2, 71, 53));
        // The output slot takes no items from the player; items can only be taken out of it.
        addSlot(new Slot(container, 3, 125, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addSlot(new Slot(container, 4, 17, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only items whose registry path begins with upgrade_ fit, whatever their
                // namespace.
                return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().startsWith("upgrade_");
            }
        });
        // Registers the three counters so they are sent to the client as they change.
        addDataSlots(data);
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // Inventory slots 9 to 35 form the three main rows, laid out on an 18-pixel grid.
                addSlot(new Slot(inv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));
            }
        }
        for (int x = 0; x < 9; x++) {
            // Inventory slots 0 to 8 are the hotbar, in a row below the main rows.
            addSlot(new Slot(inv, x, 8 + x * 18, 142));
        }
    }

    /**
     * These getters read indices 0, 1 and 2, the order shared by menuData and the client's
     * SimpleContainerData.
     */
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
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < 5) {
            // Machine slots empty into the player area, filling from the last slot backwards so
            // the hotbar is tried first.
            if (!moveItemStackTo(stack, 5, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // Routing order: upgrades go to slot 4, then vanilla furnace fuels to slots 1 and 2,
            // then everything else to input slot 0.
            if (key.getPath().startsWith("upgrade_")) {
                if (!moveItemStackTo(stack, 4, 5, false)) return ItemStack.EMPTY;
            } else if (AbstractFurnaceBlockEntity.getFuel().containsKey(stack.getItem())) {
                if (!moveItemStackTo(stack, 1, 3, false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        }
        // An emptied slot is cleared through setByPlayer; a partly moved stack just marks the slot
        // changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
