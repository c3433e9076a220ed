/*
 * Sends the merge of cached totals into the output counter, inside the inventory cache of AE2's
 * composite storage, through AE2StorageQueries.addAll instead of a plain KeyCounter.addAll.
 */
package com.selnera.neoforge.mixin.ae2;

import appeng.api.stacks.KeyCounter;

import com.selnera.integration.ae2.AE2StorageQueries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replays listing origins while AE2 merges its cached totals into a listing.
 */
@Mixin(targets = "appeng.me.storage.CompositeStorage$InventoryCache", remap = false)
public abstract class MixinInventoryCache {
    /**
     * The redirect handler takes the receiver first, then the argument, in the same order as the
     * replaced addAll call.
     */
    @Redirect(
            method = "getAvailableKeys",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/api/stacks/KeyCounter;addAll(Lappeng/api/stacks/KeyCounter;)V"))
    private void hbm$replayListingOrigins(KeyCounter out, KeyCounter cached) {
        AE2StorageQueries.addAll(out, cached);
    }
}
