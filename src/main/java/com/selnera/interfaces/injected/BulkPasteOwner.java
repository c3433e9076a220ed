/*
 * Getter and setter for a nullable map of bulk paste sessions keyed by long. Null stands for the
 * state where no map is held.
 */
package com.selnera.interfaces.injected;

import com.selnera.world.bulk.BulkPasteSessions;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import org.jspecify.annotations.Nullable;

public interface BulkPasteOwner {
    @Nullable Long2ObjectOpenHashMap<BulkPasteSessions.Session> hbm$bulkPastes();
    void hbm$setBulkPastes(@Nullable Long2ObjectOpenHashMap<BulkPasteSessions.Session> pastes);
}
