/*
 * Adds a nullable bulk-history slot to each Effortless undo entry through BulkHistoryCarrier, so
 * the undo manager mixin can attach a bulk action's history when recording and read it back on
 * undo or redo.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkHistory;
import com.selnera.world.bulk.BulkHistoryCarrier;

import nl.requios.effortlessbuilding.utilities.UndoManager;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = UndoManager.UndoEntry.class, remap = false)
public abstract class MixinUndoEntry implements BulkHistoryCarrier {
    /**
     * Stays null for entries recorded without a bulk action; replay then defers entirely to the
     * original undo or redo.
     */
    @Unique private @Nullable BulkHistory hbm$history;

    @Override public @Nullable BulkHistory hbm$bulkHistory() {
        return hbm$history;
    }

    @Override public void hbm$bulkHistory(BulkHistory history) {
        hbm$history = history;
    }
}
