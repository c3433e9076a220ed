/*
 * Turns each listing of an AE2 inventory handler into a tracked listing query. The wrap opens a
 * query bound to the output counter. The expression hook records the unfiltered source listing
 * that the handler fetches. Each entry the handler would add to the output goes to
 * AE2StorageQueries.addFiltered instead.
 */
package com.selnera.neoforge.mixin.ae2;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.me.storage.MEInventoryHandler;

import com.selnera.integration.ae2.AE2StorageQueries;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Runs filtered listings as tracked listing queries: the unfiltered source
 * listing is captured and every filtered entry is merged through
 * {@link AE2StorageQueries}.
 */
@Mixin(value = MEInventoryHandler.class, remap = false)
public abstract class MixinMEInventoryHandler {
    /**
     * Builds a new counter sized by the storage's estimate and fills it through the one-argument
     * listing, so this path also runs inside the wrapped query below.
     */
    public KeyCounter getAvailableStacks() {
        MEStorage storage = (MEStorage) this;
        KeyCounter out = new KeyCounter(storage.getEstimatedStackCount());
        storage.getAvailableStacks(out);
        return out;
    }

    @WrapMethod(method = "getAvailableStacks(Lappeng/api/stacks/KeyCounter;)V")
    private void hbm$listingProjection(
            KeyCounter out, Operation<Void> original) {
        AE2StorageQueries.beginListing(out);
        // Ending the query in finally means an exception inside the original listing cannot leave
        // the query open for later calls.
        try {
            original.call(out);
        } finally {
            AE2StorageQueries.end();
        }
    }

    @ModifyExpressionValue(
            method = "getAvailableStacks(Lappeng/api/stacks/KeyCounter;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/api/storage/MEStorage;getAvailableStacks()Lappeng/api/stacks/KeyCounter;"))
    private KeyCounter hbm$captureFilteredSource(KeyCounter source) {
        // Only the reference is recorded for the active query, and the source goes back to the
        // handler unchanged.
        AE2StorageQueries.capturedListing(source);
        return source;
    }

    /**
     * With require = 1 the mixin fails to apply if the handler no longer calls KeyCounter.add, so
     * filtered entries are never merged silently the old way.
     */
    @Redirect(
            method = "getAvailableStacks(Lappeng/api/stacks/KeyCounter;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/api/stacks/KeyCounter;add(Lappeng/api/stacks/AEKey;J)V"),
            require = 1)
    private void hbm$mergeFilteredAliases(
            KeyCounter out, AEKey what, long amount) {
        AE2StorageQueries.addFiltered(out, what, amount);
    }
}
