/*
 * Adds per-player server state to ServerPlayer for SyncRecipient and BulkPasteOwner: a record of
 * what was sent, the outgoing batch, diagnostics and a map of paste sessions. Every field is a
 * plain reference with a getter and a setter, so callers decide when each is created, replaced or
 * dropped.
 */
package com.selnera.mixin;

import com.selnera.interfaces.injected.BulkPasteOwner;
import com.selnera.interfaces.injected.SyncRecipient;
import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.OutboundBatch;
import com.selnera.packet.action.ServerActions;
import com.selnera.world.bulk.BulkPasteSessions;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Per-player sync bookkeeping and paste sessions; each is null until set. */
@Mixin(ServerPlayer.class)
public abstract class MixinServerPlayer implements SyncRecipient, BulkPasteOwner {

    /**
     * Starts null; passing null to the matching setter drops the record or batch again.
     */
    @Unique private ChunkTrackerIndex.@Nullable Sent hbm$syncSent;
    @Unique private @Nullable OutboundBatch hbm$syncBatch;
    @Unique private ServerActions.@Nullable SentDiagnostics hbm$rbmkDiagnostics;
    /**
     * Paste sessions keyed by a long; null until a caller installs a map, and setting null
     * discards every session in it.
     */
    @Unique private @Nullable Long2ObjectOpenHashMap<BulkPasteSessions.Session> hbm$bulkPastes;

    @Override public ChunkTrackerIndex.@Nullable Sent hbm$syncSent() { return hbm$syncSent; }

    @Override public void hbm$setSyncSent(ChunkTrackerIndex.@Nullable Sent value) { hbm$syncSent = value; }

    @Override public @Nullable OutboundBatch hbm$syncBatch() { return hbm$syncBatch; }

    @Override public void hbm$setSyncBatch(@Nullable OutboundBatch value) { hbm$syncBatch = value; }

    @Override public ServerActions.@Nullable SentDiagnostics hbm$rbmkDiagnostics() { return hbm$rbmkDiagnostics; }

    /**
     * Takes non-null diagnostics, so through this interface the field can be replaced but not
     * cleared.
     */
    @Override public void hbm$setRbmkDiagnostics(ServerActions.SentDiagnostics value) { hbm$rbmkDiagnostics = value; }

    @Override public @Nullable Long2ObjectOpenHashMap<BulkPasteSessions.Session> hbm$bulkPastes() { return hbm$bulkPastes; }

    @Override
    public void hbm$setBulkPastes(@Nullable Long2ObjectOpenHashMap<BulkPasteSessions.Session> pastes) {
        hbm$bulkPastes = pastes;
    }
}
