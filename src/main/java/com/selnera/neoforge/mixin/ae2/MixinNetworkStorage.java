/*
 * Opens one shared AE2StorageQueries query around each top-level network listing and each
 * simulated insert or extract. The stores reached during that call all run under the same query.
 * When AE2's mountsInUse flag is set, or the operation is not a simulation, the original method
 * runs with no query. Each opened query is closed in a finally block.
 */
package com.selnera.neoforge.mixin.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.me.storage.NetworkStorage;

import com.selnera.integration.ae2.AE2StorageQueries;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Wraps network listings and simulated inserts/extracts in a shared
 * {@link AE2StorageQueries} query, unless the mounts are already in use.
 */
@Mixin(value = NetworkStorage.class, remap = false)
public abstract class MixinNetworkStorage {
    /**
     * A shadow of AE2's own flag. It is only read here, never written.
     */
    @Shadow private boolean mountsInUse;

    @WrapMethod(method = "getAvailableStacks(Lappeng/api/stacks/KeyCounter;)V")
    private void hbm$listOwnedStoresOnce(
            KeyCounter out, Operation<Void> original) {
        if (mountsInUse) {
            // Re-entrant listings run without opening a new query.
            original.call(out);
            return;
        }
        AE2StorageQueries.beginListing(out);
        try {
            original.call(out);
        } finally {
            AE2StorageQueries.end();
        }
    }

    @WrapMethod(method = "insert")
    private long hbm$shareInsertSimulation(
            AEKey what, long amount, Actionable mode, IActionSource source,
            Operation<Long> original) {
        // For example, an extract with Actionable.MODULATE goes straight to the original, and so
        // does a simulated one that arrives while mountsInUse is true.
        if (mode != Actionable.SIMULATE || mountsInUse) {
            return original.call(what, amount, mode, source);
        }
        // The boolean gives the direction of the simulation: true here for insert, false in the
        // extract wrapper below.
        AE2StorageQueries.beginSimulation(what, true);
        try {
            return original.call(what, amount, mode, source);
        } finally {
            AE2StorageQueries.end();
        }
    }

    @WrapMethod(method = "extract")
    private long hbm$shareExtractSimulation(
            AEKey what, long amount, Actionable mode, IActionSource source,
            Operation<Long> original) {
        if (mode != Actionable.SIMULATE || mountsInUse) {
            return original.call(what, amount, mode, source);
        }
        AE2StorageQueries.beginSimulation(what, false);
        try {
            return original.call(what, amount, mode, source);
        } finally {
            AE2StorageQueries.end();
        }
    }
}
