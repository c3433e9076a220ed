/*
 * Server and client menu for the chemical plant: it lays 22 machine slots over the machine's
 * container, then the player's 27 inventory and 9 hotbar slots, and syncs five ints of machine
 * state through ContainerData. The screen reads power, progress and the two tank levels through
 * the getters. Shift-clicks are routed by quickMoveStack using the slot ranges set up in the
 * constructor, so slot order there and the index bounds in quickMoveStack must change together.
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

public final class HbmChemicalPlantMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public HbmChemicalPlantMenu(int id, Inventory inventory) {
        // Client-side constructor; the 22 slots and 5 data values must match the block entity's
        // container and menuData so server sync lines up.
        this(id, inventory, new SimpleContainer(22), new SimpleContainerData(5));
    }

    /**
     * Server-side path: the block entity serves as the container itself, and its menuData supplies
     * the synced values.
     */
    public HbmChemicalPlantMenu(int id, Inventory inventory, HbmChemicalPlantBlockEntity blockEntity) {
        this(id, inventory, blockEntity, blockEntity.menuData());
    }

    private HbmChemicalPlantMenu(int id, Inventory inv, Container container, ContainerData data) {
        super(HbmMenus.CHEMICAL_PLANT.get(), id);
        this.container = container;
        this.data = data;

        // Slots are added in container-index order, so menu slot indices 0 to 21 equal container
        // indices; slot 0 accepts only energy cells.
        addSlot(new Slot(container, 0, 152, 81) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof HbmEnergyCellItem;
            }
        });
        addSlot(new Slot(container, 1, 35, 126));
        for (int col = 0; col < 2; col++) addSlot(new Slot(container, 2 + col, 152 + col * 18, 108));

        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 4 + col, 8 + col * 18, 99));
        // Slots 7 to 9, 13 to 15 and 19 to 21 refuse all insertion, so players can only take items
        // out of them.
        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 7 + col, 80 + col * 18, 99) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 10 + col, 8 + col * 18, 54));
        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 13 + col, 8 + col * 18, 72) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 16 + col, 80 + col * 18, 54));
        for (int col = 0; col < 3; col++) addSlot(new Slot(container, 19 + col, 80 + col * 18, 72) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        // Data index order is power's low half, progress, aromatics, petroleum, power's high half, as
        // read by the getters below.
        addDataSlots(data);

        // Player slots follow at menu indices 22 to 57: main inventory indices 9 to 35 first, then
        // hotbar indices 0 to 8 on the bottom row.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 174 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inv, col, 8 + col * 18, 232));
    }

    public int power() {
        // Synced data values carry only 16 bits, so the int is split across two slots and rebuilt
        // here; for 100000 (0x186A0) the low slot arrives as -31072, masking restores 34464, and
        // the high slot's 1 shifted left by 16 adds 65536.
        return data.get(0) & 0xffff | data.get(4) << 16;
    }

    public int progress() {
        return data.get(1);
    }

    public int aromatics() {
        return data.get(2);
    }

    public int petroleum() {
        return data.get(3);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < 22) {
            if (!moveItemStackTo(stack, 22, slots.size(), true)) return ItemStack.EMPTY;
        } else if (stack.getItem() instanceof HbmEnergyCellItem) {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else if (!HbmFluidContainers.fluid(stack).isEmpty()) {
            if (!moveItemStackTo(stack, 10, 13, false)) return ItemStack.EMPTY;
        } else {
            // Upgrades are recognised only by their registry path prefix and land in slots 2 and
            // 3; anything else goes to input slots 4 to 6, and slot 1 is never a shift-click
            // target.
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (key.getPath().startsWith("upgrade_")) {
                if (!moveItemStackTo(stack, 2, 4, false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, 4, 7, false)) return ItemStack.EMPTY;
        }
        // A drained slot is emptied through setByPlayer; otherwise setChanged records the reduced
        // stack.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
