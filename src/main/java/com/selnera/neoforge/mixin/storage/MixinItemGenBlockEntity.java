/*
 * Replaces the item-variant queues of AE2's debug item generator with LazyItemVariants, both the
 * shared static queue and each instance's own queue. addPossibleItem then registers the bare item
 * instead of building stacks.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.debug.ItemGenBlockEntity;

import com.selnera.neoforge.inventory.LazyItemVariants;

import java.util.Queue;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemGenBlockEntity.class, priority = 500, remap = false)
public abstract class MixinItemGenBlockEntity {
    @Shadow
    @Final
    @Mutable
    private static Queue<ItemStack> SHARED_POSSIBLE_ITEMS;

    @Shadow
    @Final
    @Mutable
    private Queue<ItemStack> possibleItems;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void hbm$lazyGlobalVariants(CallbackInfo ci) {
        // At TAIL this overwrites whatever the static initializer had already built.
        SHARED_POSSIBLE_ITEMS = new LazyItemVariants();
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void hbm$lazyFilteredVariants(CallbackInfo ci) {
        this.possibleItems = new LazyItemVariants();
    }

    /**
     * The cast assumes every queue passed in is a LazyItemVariants. Any other Queue would throw
     * ClassCastException. Cancelling skips the original body.
     */
    @Inject(method = "addPossibleItem", at = @At("HEAD"), cancellable = true)
    private static void hbm$registerVariants(Item item, Queue<ItemStack> queue, CallbackInfo ci) {
        ((LazyItemVariants) queue).register(item);
        ci.cancel();
    }
}
