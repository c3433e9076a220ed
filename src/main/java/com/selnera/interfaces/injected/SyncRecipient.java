/*
 * Sync state for each recipient: what was recorded as sent for chunk tracking, an outbound batch,
 * and the rbmk diagnostics that were sent. The first two setters accept null to clear the value.
 * The diagnostics setter takes only a non-null value.
 */
package com.selnera.interfaces.injected;

import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.OutboundBatch;
import com.selnera.packet.action.ServerActions;

import org.jspecify.annotations.Nullable;

public interface SyncRecipient {
    ChunkTrackerIndex.@Nullable Sent hbm$syncSent();
    void hbm$setSyncSent(ChunkTrackerIndex.@Nullable Sent value);
    @Nullable OutboundBatch hbm$syncBatch();
    void hbm$setSyncBatch(@Nullable OutboundBatch value);
    ServerActions.@Nullable SentDiagnostics hbm$rbmkDiagnostics();
    void hbm$setRbmkDiagnostics(ServerActions.SentDiagnostics value);
}
