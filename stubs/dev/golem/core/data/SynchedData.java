// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.SynchedData, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

/** An entity's synced values being defined, over the host's builder. */
public final class SynchedData {

    private final SynchedEntityData.Builder builder;

    public SynchedData(SynchedEntityData.Builder builder) {
        this.builder = builder;
    }

    public <T> void define(EntityDataAccessor<T> accessor, T value) {
        builder.define(accessor, value);
    }
}
