/*
 * Exposes an AE2 generic stack inventory as item slots that can be read and swapped in place. A
 * slot counts only in storage mode and only while it holds a positive amount of an item key. A
 * swap writes the array directly and reports that slot through InventoryChanges. The owner's
 * onChange runs later, from publishStoredChanges. A rollback to a snapshot also reports each slot
 * it is about to alter.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.helpers.externalstorage.GenericStackInv;

import com.selnera.inventory.ArraySlotSource;
import com.selnera.inventory.InventoryChanges;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GenericStackInv.class, priority = 500, remap = false)
public abstract class MixinGenericStackInv implements ArraySlotSource {
    @Shadow
    @Final
    protected GenericStack[] stacks;

    @Shadow
    @Final
    protected GenericStackInv.Mode mode;

    @Shadow
    public abstract void onChange();

    @Override
    public int storedSlotCount() {
        return this.stacks.length;
    }

    /**
     * Nothing needs installing, because the slots are read straight from the shadowed array.
     */
    @Override
    public void bindInventorySlots() {
    }

    @Override
    public boolean physicalSlot(int slot) {
        return this.mode == GenericStackInv.Mode.STORAGE && slot >= 0 && slot < this.stacks.length && this.stacks[slot] != null &&
                this.stacks[slot].amount() > 0 && this.stacks[slot].what() instanceof AEItemKey;
    }

    @Override
    public ItemStack storedItem(int slot) {
        GenericStack held = this.stacks[slot];
        // Null, zero-amount and non-item entries such as fluids all read as ItemStack.EMPTY.
        return held == null || held.amount() <= 0 || !(held.what() instanceof AEItemKey item)
                ? ItemStack.EMPTY : item.getReadOnlyStack();
    }

    @Override
    public boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
        // The identity check means the caller must pass back the same instance storedItem gave it.
        // A slot that changed since then, or any call made inside an open transaction, fails
        // without writing.
        if (Transaction.getLifecycle() != Transaction.Lifecycle.NONE ||
                !this.physicalSlot(slot) || this.storedItem(slot) != expected) return false;
        assert replacement.isEmpty() || replacement.getCount() == expected.getCount();
        GenericStack held = this.stacks[slot];
        // The stored amount is kept from the old entry, not taken from the replacement's count. An
        // empty replacement clears the slot to null.
        this.stacks[slot] = replacement.isEmpty()
                ? null : new GenericStack(AEItemKey.of(replacement), held.amount());
        InventoryChanges.slotChanged(this, slot);
        return true;
    }

    @Override
    public void publishStoredChanges(int slot) {
        this.onChange();
    }

    /**
     * This runs at HEAD, while the array still holds the pre-rollback values, so the comparison
     * finds exactly the slots the rollback will change.
     */
    @Inject(method = "revertToSnapshot([Lappeng/api/stacks/GenericStack;)V", at = @At("HEAD"))
    private void hbm$rollbackSlots(GenericStack[] snapshot, CallbackInfo ci) {
        for (int slot = 0; slot < this.stacks.length; slot++) {
            // This reads snapshot at every index of stacks, so the snapshot must be at least as
            // long as the array.
            if (!Objects.equals(this.stacks[slot], snapshot[slot])) InventoryChanges.slotChanged(this, slot);
        }
    }
}
