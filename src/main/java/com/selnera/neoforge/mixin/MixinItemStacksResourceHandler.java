/*
 * Makes NeoForge's ItemStacksResourceHandler a ListSlotSource whose stored stacks can be swapped
 * outside any transaction.
 */
package com.selnera.neoforge.mixin;

import com.selnera.inventory.ListSlotSource;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.StacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = ItemStacksResourceHandler.class, priority = 500)
public abstract class MixinItemStacksResourceHandler
    extends StacksResourceHandler<ItemStack, ItemResource>
    implements ListSlotSource {

    protected MixinItemStacksResourceHandler() {
        super(0, ItemStack.EMPTY, ItemStack.OPTIONAL_CODEC);
    }

    @Override
    public boolean directStoredMutation() {
        return false;
    }

    @Override
    public boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
        // Refuses while a transaction is open or when the slot no longer holds the exact expected
        // instance. The write goes through the handler's own set, and success means the slot now
        // matches the replacement in item, components and count.
        if (Transaction.getLifecycle() != Transaction.Lifecycle.NONE
            || stacks.get(slot) != expected) return false;
        ((ItemStacksResourceHandler) (Object) this).set(
            slot, ItemResource.of(replacement), replacement.getCount());
        return ItemStack.matches(stacks.get(slot), replacement);
    }
}
