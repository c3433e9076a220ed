// Stand-in for Axiom: com.moulberry.axiom.world_modification.DispatchTask, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.world_modification;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Work the client sends to the server a part at a time. */
public abstract class DispatchTask {
    /** Spends up to {@code budget} on this tick's part; returns what it spent. */
    public abstract int tick(int budget);

    public abstract boolean isDone();

    /** Sends a block buffer section by section, each section costing one. */
    public static class Block extends DispatchTask {
        private final ResourceKey<Level> dimension;
        private final UUID requestId;
        private final BlockBuffer buffer;
        private final LongList pending;
        private final List<Section> sent = new ArrayList<>();

        public Block(ResourceKey<Level> dimension, UUID requestId, BlockBuffer buffer) {
            this.dimension = dimension;
            this.requestId = requestId;
            this.buffer = buffer;
            this.pending = new LongArrayList(buffer.keySet());
        }

        @Override
        public int tick(int budget) {
            int spent = 0;
            while (spent < budget && !pending.isEmpty()) {
                long key = pending.removeLong(0);
                Short2ObjectMap<CompressedBlockEntity> blockEntities = buffer.getBlockEntityChunkMap(key);
                sent.add(new Section(key, blockEntities));
                spent++;
            }
            return spent;
        }

        @Override
        public boolean isDone() {
            return pending.isEmpty();
        }

        /** The sections handed to the network so far, with the block entity data sent along. */
        public List<Section> sent() {
            return List.copyOf(sent);
        }

        public record Section(long key, Short2ObjectMap<CompressedBlockEntity> blockEntities) {
        }
    }
}
