/*
 * Builds a three-slot menu for a mass storage block, followed by the player inventory. The slots
 * wrap the storage block entity when one is found, and an empty SimpleContainer otherwise, so the
 * layout exists either way. Slot 0 is an input checked by the storage, slot 1 holds a one-item
 * filter set by clicking, and slot 2 is an output that accepts no placement. The constructor calls
 * openInventory on the storage and removed calls closeInventory, so the two stay paired. Menu
 * buttons and shift-clicks are passed on to the storage's provide, toggleOutput, quickInsert and
 * quickExtract methods.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public class ContainerMassStorage extends CompatContainerMenu {

    /**
     * Machine slots occupy menu indexes 0 to 2, so the player inventory begins at this index in
     * quickMoveStack.
     */
    public static final int MACHINE_SLOTS = 3;

    /**
     * Backing container for all three machine slots: the storage itself, or a placeholder with
     * MACHINE_SLOTS slots when storage is null, so slot indexes stay valid in both cases.
     */
    private final Container machine;
    private final @Nullable TileEntityMassStorage storage;

    public ContainerMassStorage(int containerId, Inventory playerInventory, BlockPos pos,
                                Supplier<MenuType<ContainerMassStorage>> menuType) {
        this(containerId, playerInventory, resolve(playerInventory, pos), menuType, true);
    }

    public ContainerMassStorage(int containerId, Inventory playerInventory, TileEntityMassStorage storage,
                                Supplier<MenuType<ContainerMassStorage>> menuType) {
        this(containerId, playerInventory, storage, menuType, true);
    }

    /**
     * Both public constructors end here. When storage is null the slot rules fall back to
     * permissive behaviour and the accessors report zero, false or an empty stack.
     */
    private ContainerMassStorage(int containerId, Inventory playerInventory,
                                 @Nullable TileEntityMassStorage storage,
                                 Supplier<MenuType<ContainerMassStorage>> menuType, boolean direct) {
        super(menuType.get(), containerId);
        this.storage = storage;
        this.machine = storage != null ? storage : new SimpleContainer(MACHINE_SLOTS);
        if (storage != null) storage.openInventory(playerInventory.player);

        addSlot(new Slot(machine, 0, 61, 17) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // With no storage, anything may be placed into the placeholder slot.
                return storage == null || storage.isItemValidForSlot(0, stack);
            }
        });
        addSlot(new Slot(machine, 1, 61, 53) {
            @Override
            public int getMaxStackSize() { return 1; }
            @Override
            public boolean mayPlace(ItemStack stack) { return true; }
            @Override
            public void set(ItemStack stack) {
                // Stores a one-item copy, so a dropped stack of 16 records a single item, and an
                // empty stack clears the slot.
                super.set(stack.isEmpty() ? ItemStack.EMPTY : ItemStacks.copyWithCount(stack, 1));
            }
        });
        addSlot(new Slot(machine, 2, 61, 89) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }
            @Override
            public boolean mayPickup(Player player) {
                // Taking from the output follows the storage's own extraction rule, as if the item
                // left through the top face.
                return storage == null || storage.canTakeItemThroughFace(2, getItem(), Direction.UP);
            }
        });
        // Player slots follow at menu index 3, drawn from x 8, y 139.
        Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 139);
    }

    /**
     * Returns null when the position holds no block entity, or one of another type.
     */
    private static @Nullable TileEntityMassStorage resolve(Inventory playerInventory, BlockPos pos) {
        BlockEntity entity = playerInventory.player.level().getBlockEntity(pos);
        return entity instanceof TileEntityMassStorage massStorage ? massStorage : null;
    }

    public @Nullable TileEntityMassStorage getStorage() { return storage; }
    /**
     * These accessors return 0, false or EMPTY when no storage was resolved.
     */
    public int getCapacity() { return storage == null ? 0 : storage.getCapacity(); }
    public int getStockpile() { return storage == null ? 0 : storage.getStockpile(); }
    public boolean isOutputEnabled() { return storage != null && storage.output; }
    public ItemStack getFilterType() { return storage == null ? ItemStack.EMPTY : storage.getFilterType(); }

    @Override
    protected boolean handleClick(int slotId, int button, ClickAction clickType, Player player) {
        // A click on the filter slot never moves items. It sets the filter from the carried stack
        // only while the stockpile is zero or less, so a storage that holds stock keeps its
        // filter, and true is returned in both cases.
        if (slotId == 1 && storage != null) {
            if (storage.getStockpile() <= 0) storage.setFilter(getCarried());
            return true;
        }
        return false;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (storage == null) return false;
        // Ids 0 and 1 call provide with false and true, and id 2 toggles output. Any other id, or
        // a missing storage, returns false.
        switch (id) {
            case 0 -> storage.provide(false);
            case 1 -> storage.provide(true);
            case 2 -> storage.toggleOutput();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // A menu without a storage is never valid.
        return storage != null && storage.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (storage != null) storage.closeInventory(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = getSlot(index);
        // An empty output slot is first refilled from storage.quickExtract, so shift-clicking it
        // pulls stock even when nothing is shown there.
        if (index == 2 && storage != null && slot != null && !slot.hasItem()) {
            slot.set(storage.quickExtract());
        }
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < MACHINE_SLOTS) {
                // Machine stacks move into menu indexes 3 to 38 (MACHINE_SLOTS plus 36), filling
                // from the end.
                if (!moveItemStackTo(stack, MACHINE_SLOTS, 39, true)) return ItemStack.EMPTY;
            } else {
                // A player stack goes to storage.quickInsert first, and only when that returns
                // false is it moved into input slot 0. EMPTY is returned if neither path succeeds.
                if ((storage == null || !storage.quickInsert(stack))
                        && !moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            }
            // An emptied source slot is cleared through setByPlayer, while a partly moved stack
            // only marks the slot changed.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }
}
