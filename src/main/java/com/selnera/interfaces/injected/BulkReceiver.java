/*
 * Getter and setter for a nullable map of pending bulk transfer fragments keyed by long. Null
 * means no map is held.
 */
package com.selnera.interfaces.injected;

import com.selnera.packet.BulkTransfers;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import org.jspecify.annotations.Nullable;

public interface BulkReceiver {
    @Nullable Long2ObjectOpenHashMap<BulkTransfers.Pending> hbm$bulkFragments();
    void hbm$setBulkFragments(@Nullable Long2ObjectOpenHashMap<BulkTransfers.Pending> fragments);
}
