// Stand-in for Minecraft: net.minecraft.network.syncher.SyncedDataHolder, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

import java.util.List;

/** Something (an entity) whose synced values tell it when they change. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);

    default void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
}
