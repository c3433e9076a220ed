/*
 * Hooks Effortless Building's undo manager so operations recorded during a bulk action carry that
 * action's history. When an operation is recorded, the history's before and after snapshots are
 * merged into the change map, and the history is attached to the newly pushed undo entry. When an
 * entry with history is undone or redone, the original replay runs inside a fresh bulk action, and
 * then the entry's snapshots are restored. Entries without history, or whose dimension is not
 * loaded, go through the original unchanged.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkHistory;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import nl.requios.effortlessbuilding.utilities.UndoManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = UndoManager.class, remap = false)
public abstract class MixinUndoManager {
    @Shadow @Final private static Map<UUID, Deque<UndoManager.UndoEntry>> undoStacks;
    @Shadow @Final private static Map<UUID, Deque<UndoManager.UndoEntry>> redoStacks;

    /** Merges the bulk action's block changes into the recorded operation and attaches its history. */
    @WrapMethod(method = "recordOperation")
    private static void hbm$record(ServerPlayer player, ResourceKey<Level> dimension,
            Map<BlockPos, UndoManager.BlockChange> changes, Operation<Void> original) {
        // Null when no bulk action holds history for this dimension; the operation is then
        // recorded as given.
        BulkHistory history = BulkAction.history(dimension);
        if (history == null) {
            original.call(player, dimension, changes);
            return;
        }
        // The copy keeps insertion order and leaves the caller's map untouched.
        Map<BlockPos, UndoManager.BlockChange> expanded = new LinkedHashMap<>(changes);
        for (var entry : history.before().long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(entry.getLongKey());
            BulkHistory.Snapshot after = history.after().get(entry.getLongKey());
            // State is compared by identity and tag with Objects.equals, so two null tags match;
            // positions that end as they began are dropped, and others are overwritten with a
            // before-to-after change.
            if (entry.getValue().state() == after.state()
                    && Objects.equals(entry.getValue().tag(), after.tag())) {
                expanded.remove(pos);
            } else {
                expanded.put(pos, new UndoManager.BlockChange(
                        entry.getValue().state(), after.state()));
            }
        }
        // Survival only, and done before recording.
        if (!player.isCreative()) history.forgetReturnedItems(player.level(), false, history);
        // The peek() below relies on this call having pushed the new entry to the head of the
        // player's undo deque.
        original.call(player, dimension, expanded);
        // Attach the history only when there were changes to record.
        if (!expanded.isEmpty()) undoStacks.get(player.getUUID()).peek()
                .hbm$bulkHistory(history);
    }

    @WrapMethod(method = "undo")
    private static int hbm$undo(ServerPlayer player, Operation<Integer> original) {
        // Undo reads the undo deque and passes true; redo does the same with the redo deque and
        // false.
        return hbm$replay(player, undoStacks.get(player.getUUID()), true, original);
    }

    @WrapMethod(method = "redo")
    private static int hbm$redo(ServerPlayer player, Operation<Integer> original) {
        return hbm$replay(player, redoStacks.get(player.getUUID()), false, original);
    }

    private static int hbm$replay(ServerPlayer player, Deque<UndoManager.UndoEntry> stack,
            boolean undo, Operation<Integer> original) {
        // A missing deque or an empty one gives no top entry, which falls back to the original.
        UndoManager.UndoEntry top = stack == null ? null : stack.peek();
        BulkHistory history = top == null ? null : top.hbm$bulkHistory();
        if (history == null) return original.call(player);
        // The level comes from the entry's own dimension, not the player's current one.
        ServerLevel level = player.level().getServer().getLevel(top.dimension());
        if (level == null) return original.call(player);
        // Replay inside a bulk action, then restore the snapshots kept in the entry's history.
        try (@SuppressWarnings("resource") var ignored = BulkAction.begin(player.isCreative())) {
            // The top entry and its history are captured before the original call moves the entry
            // between deques.
            int result = original.call(player);
            if (!player.isCreative()) {
                // Items are handled against the history of the new bulk action opened for this
                // replay, in survival only.
                BulkHistory current = BulkAction.history(top.dimension());
                if (current != null) history.forgetReturnedItems(level, undo, current);
            }
            // Runs after the original replay, so the stored snapshots are what the affected
            // positions are left holding.
            history.restore(level, undo, player.isCreative());
            return result;
        }
    }
}
