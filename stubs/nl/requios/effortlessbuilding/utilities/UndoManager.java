// Stand-in for Effortless Building: nl.requios.effortlessbuilding.utilities.UndoManager, which no registry serves. Only what the mod calls.
package nl.requios.effortlessbuilding.utilities;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Each player's undo and redo stacks of builds. */
public final class UndoManager {
    private static final Map<UUID, Deque<UndoEntry>> undoStacks = new HashMap<>();
    private static final Map<UUID, Deque<UndoEntry>> redoStacks = new HashMap<>();

    private UndoManager() {
    }

    /** Pushes a build on the player's undo stack; a new build clears the redo stack. Nothing for no changes. */
    public static void recordOperation(ServerPlayer player, ResourceKey<Level> dimension, Map<BlockPos, BlockChange> changes) {
        if (changes.isEmpty()) return;
        undoStacks.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>()).push(new UndoEntry(dimension, changes));
        redoStacks.remove(player.getUUID());
    }

    /** Reverts the player's last build; returns the number of blocks set. */
    public static int undo(ServerPlayer player) {
        return replay(player, undoStacks, redoStacks, true);
    }

    /** Repeats the player's last undone build; returns the number of blocks set. */
    public static int redo(ServerPlayer player) {
        return replay(player, redoStacks, undoStacks, false);
    }

    private static int replay(ServerPlayer player, Map<UUID, Deque<UndoEntry>> from, Map<UUID, Deque<UndoEntry>> to, boolean undo) {
        Deque<UndoEntry> stack = from.get(player.getUUID());
        UndoEntry entry = stack == null ? null : stack.poll();
        if (entry == null) return 0;
        ServerLevel level = player.level().getServer().getLevel(entry.dimension());
        if (level == null) return 0;
        int count = 0;
        for (Map.Entry<BlockPos, BlockChange> change : entry.changes().entrySet()) {
            if (level.setBlock(change.getKey(), undo ? change.getValue().before() : change.getValue().after(), Block.UPDATE_ALL)) count++;
        }
        to.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>()).push(entry);
        return count;
    }

    public record BlockChange(net.minecraft.world.level.block.state.BlockState before,
            net.minecraft.world.level.block.state.BlockState after) {
    }

    /** One build: the dimension it was made in and each block's state before and after. */
    public static final class UndoEntry implements com.selnera.world.bulk.BulkHistoryCarrier {
        private final ResourceKey<Level> dimension;
        private final Map<BlockPos, BlockChange> changes;

        public UndoEntry(ResourceKey<Level> dimension, Map<BlockPos, BlockChange> changes) {
            this.dimension = dimension;
            this.changes = new LinkedHashMap<>(changes);
        }

        public ResourceKey<Level> dimension() {
            return dimension;
        }

        public Map<BlockPos, BlockChange> changes() {
            return changes;
        }

        // The loaders' compile-time interface injection (BulkHistoryCarrier); the mod's mixin replaces these at run time.
        public com.selnera.world.bulk.BulkHistory hbm$bulkHistory() { throw new AbstractMethodError("UndoManager.UndoEntry.hbm$bulkHistory: supplied by the mod's mixin"); }
        public void hbm$bulkHistory(com.selnera.world.bulk.BulkHistory history) { throw new AbstractMethodError("UndoManager.UndoEntry.hbm$bulkHistory: supplied by the mod's mixin"); }
    }
}
