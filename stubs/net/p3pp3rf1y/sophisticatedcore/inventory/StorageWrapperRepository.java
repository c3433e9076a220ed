// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.inventory.StorageWrapperRepository, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** The live wrappers of storages, by contents id. */
public final class StorageWrapperRepository {
    private StorageWrapperRepository() {}

    private static final Map<UUID, IStorageWrapper> WRAPPERS = new ConcurrentHashMap<>();

    /** Drops the cached wrapper of that id unless it is the one that made the change, so others rebuild from the saved contents. */
    public static void invalidateStorageWrapperContents(UUID id, IStorageWrapper source) {
        WRAPPERS.computeIfPresent(id, (key, cached) -> cached == source ? cached : null);
    }
}
