/*
 * Exposes the stack list of an AE2 internal inventory as a list slot source. A single stored item
 * can be replaced directly, but only when neither AE2's own transactional flag nor a NeoForge
 * transaction is active, and only while the slot still holds the given stack instance.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.util.inv.AppEngInternalInventory;

import com.selnera.inventory.ListSlotSource;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

/** {@link ListSlotSource} backed by the stack list of an AE2 internal inventory. */
@Mixin(value = AppEngInternalInventory.class, remap = false, priority = 500)
public abstract class MixinAppEngInternalInventory implements ListSlotSource {
    /**
     * Mutable removes final from the shadowed stack list so that it can be reassigned at runtime.
     */
    @Shadow
    @Final
    @Mutable
    private NonNullList<ItemStack> stacks;
    @Shadow
    private boolean inTransactionalCode;
    @Shadow
    public abstract void setItemDirect(int slot, ItemStack stack);

    @Override
    public boolean directStoredMutation() {
        return false;
    }

    @Override
    public boolean replaceStoredItem(int index, ItemStack source, ItemStack replacement) {
        // inTransactionalCode is AE2's own flag. The lifecycle check covers NeoForge transactions.
        // The != test compares references, not stack contents.
        if (inTransactionalCode || Transaction.getLifecycle() != Transaction.Lifecycle.NONE
                || stacks.get(index) != source) return false;
        setItemDirect(index, replacement);
        return true;
    }
}
