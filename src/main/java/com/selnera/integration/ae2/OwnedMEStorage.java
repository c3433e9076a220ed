/*
 * Sealed ME storage for the mass storage and arc furnace views, splitting AE2 calls into physical
 * operations plus owner-aware bookkeeping. Simulated insert and extract go through
 * AE2StorageQueries.simulate, so views of one owner share a quota; committed ones go straight to
 * the physical methods. Listing runs inside a source listing tied to the physical owner.
 */
package com.selnera.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

public sealed interface OwnedMEStorage extends MEStorage permits MassStorageMEInventory, ArcFurnaceMEInventory {
    PhysicalOwner physicalOwner();

    long insertPhysical(AEKey what, long amount, Actionable mode, IActionSource source);

    long extractPhysical(AEKey what, long amount, Actionable mode, IActionSource source);

    void listPhysical(KeyCounter out);

    @Override
    default void getAvailableStacks(KeyCounter out) {
        // The finally block pops the source frame even if listing throws, which keeps the thread's
        // query stack balanced.
        boolean grouped = AE2StorageQueries.beginSourceListing(this, out);
        try {
            listPhysical(out);
        } finally {
            if (grouped) {
                AE2StorageQueries.endSourceListing();
            }
        }
    }

    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        return mode == Actionable.SIMULATE
                ? AE2StorageQueries.simulate(this, what, amount, source, true)
                : insertPhysical(what, amount, mode, source);
    }

    @Override
    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        return mode == Actionable.SIMULATE
                ? AE2StorageQueries.simulate(this, what, amount, source, false)
                : extractPhysical(what, amount, mode, source);
    }
}
