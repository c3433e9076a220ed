/*
 * Maps each block state to a small integer computed once, and replaces the whole map on forget.
 */
package com.selnera.explosion;

import it.unimi.dsi.fastutil.objects.Reference2ByteOpenHashMap;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.state.BlockState;

/** Caches a classification per BlockState; discarded after tags reload. */
final class BlockStateClassificationCache {

    private final ToIntFunction<BlockState> classify;
    /**
     * The map is keyed by object identity. -1 marks a state as not yet classified.
     */
    private volatile Reference2ByteOpenHashMap<BlockState> known;

    BlockStateClassificationCache(ToIntFunction<BlockState> classify) {
        this.classify = classify;
        this.known = fresh();
    }

    private static Reference2ByteOpenHashMap<BlockState> fresh() {
        Reference2ByteOpenHashMap<BlockState> map = new Reference2ByteOpenHashMap<>();
        map.defaultReturnValue((byte) -1);
        return map;
    }

    int of(BlockState state) {
        // The map is read into a local once, so a concurrent forget cannot swap the map in the
        // middle of this lookup.
        Reference2ByteOpenHashMap<BlockState> map = known;
        byte kind = map.getByte(state);
        if (kind < 0) {
            kind = (byte) classify.applyAsInt(state);
            map.put(state, kind);
        }
        return kind;
    }

    void forget() {
        // The old map is replaced rather than cleared, and it is discarded with its entries.
        known = fresh();
    }
}
