/*
 * Exposes a pattern provider's pending send list as item slots. bindInventorySlots wraps the list
 * in an AE2SendList tied to this logic. A swap writes into the list with a zero amount instead of
 * removing the entry, so slot indices stay fixed. publishStoredChanges later drops the zeroed
 * entries and asks the host to save.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.helpers.patternprovider.PatternProviderLogicHost;

import com.selnera.inventory.SlotSource;
import com.selnera.neoforge.inventory.AE2SendList;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = PatternProviderLogic.class, priority = 500, remap = false)
public abstract class MixinPatternProviderLogic implements SlotSource {
    @Shadow
    @Final
    @Mutable
    private List<GenericStack> sendList;

    @Shadow
    @Final
    private PatternProviderLogicHost host;

    @Override
    public void bindInventorySlots() {
        // Calling this again is harmless: a list already wrapped for this same logic is left
        // alone. A wrapper owned by another logic gets wrapped anew.
        if (!(this.sendList instanceof AE2SendList watched) || !watched.owns(this)) {
            this.sendList = new AE2SendList(this, this.sendList);
        }
    }

    @Override
    public int storedSlotCount() {
        return this.sendList.size();
    }

    @Override
    public boolean physicalSlot(int slot) {
        return slot >= 0 && slot < this.sendList.size() && this.sendList.get(slot).amount() > 0 &&
                this.sendList.get(slot).what() instanceof AEItemKey;
    }

    @Override
    public ItemStack storedItem(int slot) {
        GenericStack held = this.sendList.get(slot);
        // There is no null check, so entries in the send list are assumed to be non-null.
        return held.amount() <= 0 || !(held.what() instanceof AEItemKey item)
                ? ItemStack.EMPTY : item.getReadOnlyStack();
    }

    @Override
    public boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
        if (Transaction.getLifecycle() != Transaction.Lifecycle.NONE ||
                !this.physicalSlot(slot) || this.storedItem(slot) != expected) return false;
        // The assertion requires a non-empty replacement to keep the same count. Even so, the
        // amount written below comes from the existing entry.
        assert replacement.isEmpty() || replacement.getCount() == expected.getCount();
        GenericStack held = this.sendList.get(slot);
        // Suppose the list is [A×4, B×2] and slot 0 is emptied. It becomes [A×0, B×2], and B stays
        // at index 1 until publish compacts the list to [B×2].
        this.sendList.set(slot, replacement.isEmpty()
                ? new GenericStack(held.what(), 0)
                : new GenericStack(AEItemKey.of(replacement), held.amount()));
        return true;
    }

    @Override
    public void publishStoredChanges(int slot) {
        this.sendList.removeIf(held -> held.amount() == 0);
        this.host.saveChanges();
    }
}
