package com.selnera.blockentity;

import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;

import io.netty.buffer.ByteBuf;

import net.minecraft.server.level.ServerPlayer;

/**
 * A block entity that is the root of a sync tree: its marked units are packed into frames and sent
 * to the players tracking it. Block entities are always roots, never another snapshot's child.
 */
public interface Synced extends SyncSource {

    @Override
    boolean syncBound();

    @Override
    void syncChanged(int source);

    @Override
    void syncUnitsChanged(int source, long units);

    /** Marks every part dirty, so the next pack republishes even without unit changes. */
    void markSyncEvent();

    @Override
    default void bindSyncUnits(SyncSource owner, int mask, long units) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /** Binds a mutable value held by this block entity under the given mask and units. */
    default void bindSyncValue(Object value, int mask, long units) {
        SyncBindings.bindUnits(this, value, mask, units);
    }

    /**
     * Slot {@code index} of the bound array {@code owner} was replaced (a negative index: the whole
     * array); the new element is bound and the units are marked.
     */
    default void syncArrayChanged(Object owner, int index, int mask, long units) {
        if (index >= 0 && syncBound() && owner instanceof Object[] array && array[index] != null) {
            SyncBindings.bindUnits(this, array[index], mask, units);
        }
        if (units == 0) syncChanged(mask);
        else syncUnitsChanged(mask, units);
    }

    /** Sends the changed units to the players within {@code range} blocks. */
    void networkPackNT(int range);

    /** Sends the changed units to every player tracking the chunk. */
    void networkPackNTTracking();

    /** Sends the current frame to every tracking player, sent before or not. */
    void syncToTracking();

    /** Sends the full state to one player. */
    void syncTo(ServerPlayer player);

    /** Applies a received unit frame; false when it does not build on the applied revision. */
    boolean applyUnitSync(long revision, long baseRevision, ByteBuf payload);

    /** Marks the chunk holding this block entity as needing a save. */
    void markChanged();

    /** Drops every published snapshot and binding. */
    void releaseSync();

    void syncWatching(boolean watched);
}
