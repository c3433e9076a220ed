/*
 * Keeps callbacks keyed by packed block position, plus a per-chunk index of the watched positions
 * so that one chunk change can fire every callback inside it. listen adds one listener at several
 * positions and returns a Registration; calling leave on it undoes exactly those additions.
 * changed and chunkChanged run the listeners and ignore the boolean they return.
 */
package com.selnera.capability;

import com.selnera.util.ChunkPositionIndex;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;

public final class CapListeners {

    /**
     * A position has an entry here only while its list is non-empty, and byChunk always holds that
     * same set of positions.
     */
    private final Long2ObjectOpenHashMap<ArrayList<BooleanSupplier>> byPos = new Long2ObjectOpenHashMap<>();
    private final ChunkPositionIndex byChunk = new ChunkPositionIndex();

    public Registration listen(Iterable<BlockPos> positions, BooleanSupplier listener) {
        LongArrayList keys = new LongArrayList();
        for (BlockPos pos : positions) {
            long posKey = pos.asLong();
            ArrayList<BooleanSupplier> at = byPos.get(posKey);
            if (at == null) {
                byPos.put(posKey, at = new ArrayList<>(1));
                // The chunk index is updated only when a position's list is first created, and it
                // is cleared again only when the list empties.
                byChunk.add(posKey);
            }
            at.add(listener);
            // If a position appears twice in the input, the listener is added twice and the key
            // recorded twice, so leave removes both copies.
            keys.add(posKey);
        }
        return new Registration(keys, listener);
    }

    /** Notifies the listeners at the position, last registered first. */
    public void changed(long posKey) {
        ArrayList<BooleanSupplier> at = byPos.get(posKey);
        if (at == null) return;
        // Walking down from the end means that a listener which removes only itself during the
        // call does not shift the entries still to be visited.
        for (int i = at.size() - 1; i >= 0; i--) at.get(i).getAsBoolean();
    }

    /** Notifies every watched position in the chunk. */
    public void chunkChanged(long chunkKey) {
        LongOpenHashSet positions = byChunk.get(chunkKey);
        if (positions == null) return;
        for (LongIterator it = positions.iterator(); it.hasNext(); ) changed(it.nextLong());
    }

    public final class Registration {

        private final LongArrayList positions;
        private final BooleanSupplier listener;

        private Registration(LongArrayList positions, BooleanSupplier listener) {
            this.positions = positions;
            this.listener = listener;
        }

        public void leave() {
            for (int i = 0, size = positions.size(); i < size; i++) {
                long posKey = positions.getLong(i);
                ArrayList<BooleanSupplier> at = byPos.get(posKey);
                at.remove(listener);
                if (at.isEmpty()) {
                    byPos.remove(posKey);
                    byChunk.remove(posKey);
                }
            }
        }

    }

}
