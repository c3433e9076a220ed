/*
 * Storage column block entity on top of HbmRbmkComponentBlockEntity whose slots act as a first-in,
 * first-out queue for cranes. Cranes insert at slot 11 and extract from slot 0, and compact shifts
 * items toward slot 0 after each operation. Items are accepted only if they are fuel rods.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkStorageBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkStorageBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_STORAGE.get(), pos, state, 33);
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return HbmRbmkAutoloaderBlockEntity.isFuelRod(stack);
    }

    @Override public boolean isCraneLoadable() { return true; }
    /**
     * Unloading is possible whenever the front of the queue, slot 0, holds something.
     */
    @Override public boolean canCraneUnload() { return !items.get(0).isEmpty(); }

    @Override
    public boolean canCraneLoad(ItemStack stack) {
        // A new rod enters only through slot 11, so loading is refused once that slot is occupied.
        if (stack.isEmpty() || !items.get(11).isEmpty()) return false;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return HbmRbmkFuelData.get(id) != null;
    }

    @Override
    public ItemStack craneExtract() {
        if (!canCraneUnload()) return ItemStack.EMPTY;
        ItemStack result = items.get(0);
        items.set(0, ItemStack.EMPTY);
        // One forward pass moves each item down one slot. For example, [empty, A, B] becomes [A,
        // B, empty].
        compact();
        setChanged();
        return result;
    }

    @Override
    public void craneInsert(ItemStack stack) {
        if (!canCraneLoad(stack)) return;
        items.set(11, stack);
        // Each pass moves the new stack at most one step, so running items.size() passes lets it
        // slide down to the lowest free slot. With slots 0 and 1 filled, it ends in slot 2.
        for (int i = 0; i < items.size(); i++) compact();
        setChanged();
    }

    private void compact() {
        for (int i = 0; i < items.size() - 1; i++) {
            if (items.get(i).isEmpty() && !items.get(i + 1).isEmpty()) {
                items.set(i, items.get(i + 1));
                items.set(i + 1, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmRbmkStorageMenu(id, inventory, this);
    }
}
