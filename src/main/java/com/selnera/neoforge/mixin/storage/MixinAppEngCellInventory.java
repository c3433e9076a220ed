/*
 * Lets AE2 cell inventories act as slot sources. The slot count and items come from the cell's own
 * size and getStackInSlot. The slot list of the wrapped internal inventory is replaced by a
 * tracking list owned by this cell. A stored item can be swapped only outside any transaction, and
 * only while the slot still holds the exact stack expected.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.blockentity.inventory.AppEngCellInventory;
import appeng.util.inv.AppEngInternalInventory;

import com.selnera.inventory.SlotSource;
import com.selnera.inventory.StoredInventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * {@link SlotSource} for AE2 cell inventories; binds the slot list of the
 * wrapped {@code AppEngInternalInventory} to this cell inventory.
 */
@Mixin(value = AppEngCellInventory.class, remap = false, priority = 500)
public abstract class MixinAppEngCellInventory implements SlotSource {
    @Shadow public abstract int size();
    @Shadow public abstract ItemStack getStackInSlot(int slot);
    @Shadow public abstract void setItemDirect(int slot, ItemStack stack);
    @Shadow @Final private AppEngInternalInventory inv;

    @Override public int storedSlotCount() {
        return size();
    }

    @Override public ItemStack storedItem(int slot) {
        return getStackInSlot(slot);
    }

    @Override public void bindInventorySlots() {
        NonNullList<ItemStack> items = inv.inventorySlotList();
        // Wrapping is skipped when the list is already a StoredInventory owned by this cell, so
        // repeated binding never nests tracking lists. A list tracked for another owner is wrapped
        // again for this one.
        if (!(items instanceof StoredInventory watched)
                || !watched.owns(this)) {
            inv.inventorySlotList(StoredInventory.track(this, items));
        }
    }

    @Override public boolean replaceStoredItem(int slot, ItemStack source, ItemStack replacement) {
        // The != test compares references, so an equal but distinct ItemStack counts as changed
        // and the swap is refused.
        if (Transaction.getLifecycle() != Transaction.Lifecycle.NONE
                || getStackInSlot(slot) != source) return false;
        setItemDirect(slot, replacement);
        return true;
    }
}
