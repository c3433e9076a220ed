/*
 * Opens the mass storage block with three slots (input, pattern and output) above the player's
 * inventory. Shift-clicks can pull a stack out of storage or push one straight in. The pattern
 * slot is set by clicking with a carried stack instead of through normal slot handling.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.storage.TileEntityMassStorage;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotPattern;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MassStorageMenu extends BlockEntityMenu<TileEntityMassStorage> {
    /** Whether startOpen was called on the container, so stopOpen is only called to match it. */
    private final boolean opensContainer;

    public MassStorageMenu(int containerId, Inventory playerInv, TileEntityMassStorage storage) {
        this(containerId, playerInv, storage, storage);
    }

    private MassStorageMenu(int containerId, Inventory playerInv, Container container, TileEntityMassStorage storage) {
        super(ModMenus.MASS_STORAGE.get(), containerId, storage, container);
        checkContainerSize(container, 3);

        addSlot(new SlotFiltered(storage, 0, 61, 17, stack -> storage.canPlaceItem(0, stack)));
        addSlot(new SlotPattern(container, 1, 61, 53));
        addSlot(new SlotFiltered(storage, 2, 61, 89, SlotFiltered.NONE));
        addStandardInventorySlots(playerInv, 8, 139);

        // Spectators skip startOpen, and this flag makes removed skip the matching stopOpen for
        // them.
        opensContainer = !playerInv.player.isSpectator();
        if (opensContainer) container.startOpen(playerInv.player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (opensContainer) container().stopOpen(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        TileEntityMassStorage storage = blockEntity();
        int machineEnd = 3;

        // Shift-clicking the empty output slot first pulls a stack out of storage.
        if (index == 2 && !getSlot(index).hasItem()) {
            // Filling the slot here lets the quick move below carry the extracted stack into the
            // inventory.
            getSlot(index).set(storage.quickExtract());
        }

        return quickMove(player, index, false, stack -> {
            if (index < machineEnd) {
                return moveItemStackTo(stack, machineEnd, slots.size(), true);
            } else if (storage.quickInsert(stack)) {
                return true;
            }
            return moveItemStackTo(stack, 0, 1, false);
        });
    }

    @Override
    public void clicked(int slotIndex, int buttonNum, ContainerInput containerInput, Player player) {
        // Slot 1 bypasses normal clicking. It takes a copy of the carried stack, so the player
        // keeps what they carry. This happens only while the stockpile is zero or less and the
        // filter admits the stack.
        if (slotIndex != 1) {
            super.clicked(slotIndex, buttonNum, containerInput, player);
        } else if (blockEntity().getStockpile() <= 0 && blockEntity().admitsFilter(getCarried())) {
            // The pattern slot can only be changed while storage is empty.
            getSlot(slotIndex).set(getCarried().copy());
        }
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click collecting never takes from the pattern slot.
        return slot.index != 1 && super.canTakeItemForPickAll(stack, slot);
    }
}
