/*
 * Adds per-chunk storage behind ChunkExtension: fallout progress and replay, a radiation byte
 * array, a core index, pending fallers, and duct fluids keyed by long. Every member is a plain
 * field read or write, with no logic of its own. Callers therefore own the contents and must keep
 * each array consistent with its size. Reference fields start null, and the long and int fields
 * start at zero.
 */
package com.selnera.mixin;

import com.selnera.explosion.FalloutReplay;
import com.selnera.interfaces.injected.ChunkExtension;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Per-chunk state addressed through {@link ChunkExtension}. */
@Mixin(ChunkAccess.class)
public abstract class MixinChunkAccess implements ChunkExtension {

    /**
     * Blob id last recorded as applied; zero until it is first set.
     */
    @Unique private long hbm$falloutAppliedThrough;

    @Unique private @Nullable FalloutReplay hbm$falloutReplay;

    @Unique private byte @Nullable [] hbm$radiation;

    @Unique private long @Nullable [] hbm$coreIndex;
    /**
     * Count of entries in use in hbm$coreIndex, which may be longer; it is set together with the
     * array.
     */
    @Unique private int hbm$coreIndexSize;
    /** Pending faller positions with their states in a parallel array. */
    @Unique private long @Nullable [] hbm$pendingFallerPositions;
    @Unique private BlockState @Nullable [] hbm$pendingFallerStates;
    /**
     * Used length shared by both faller arrays: position i pairs with state i.
     */
    @Unique private int hbm$pendingFallerSize;

    @Unique private @Nullable Long2ObjectOpenHashMap<String> hbm$ductFluids;

    @Override
    public long hbm$falloutAppliedThrough() {
        return hbm$falloutAppliedThrough;
    }

    @Override
    public void hbm$setFalloutAppliedThrough(long blobId) {
        hbm$falloutAppliedThrough = blobId;
    }

    @Override
    public @Nullable FalloutReplay hbm$falloutReplay() {
        return hbm$falloutReplay;
    }

    @Override
    public void hbm$setFalloutReplay(@Nullable FalloutReplay replay) {
        hbm$falloutReplay = replay;
    }

    @Override
    public byte @Nullable [] hbm$getRadiation() {
        return hbm$radiation;
    }

    @Override
    public void hbm$setRadiation(byte @Nullable [] radiation) {
        hbm$radiation = radiation;
    }

    @Override
    public long @Nullable [] hbm$coreIndex() {
        return hbm$coreIndex;
    }

    @Override
    public int hbm$coreIndexSize() {
        return hbm$coreIndexSize;
    }

    @Override
    public void hbm$setCoreIndex(long @Nullable [] entries, int size) {
        // Array and size are replaced together. The size is stored as given, without checking it
        // against the array length.
        hbm$coreIndex = entries;
        hbm$coreIndexSize = size;
    }

    @Override
    public long @Nullable [] hbm$pendingFallerPositions() {
        return hbm$pendingFallerPositions;
    }

    @Override
    public BlockState @Nullable [] hbm$pendingFallerStates() {
        return hbm$pendingFallerStates;
    }

    @Override
    public int hbm$pendingFallerSize() {
        return hbm$pendingFallerSize;
    }

    @Override
    public void hbm$setPendingFallers(long @Nullable [] positions, BlockState @Nullable [] states, int size) {
        // All three are replaced in one call so the positions, states and size stay paired.
        hbm$pendingFallerPositions = positions;
        hbm$pendingFallerStates = states;
        hbm$pendingFallerSize = size;
    }

    @Override
    public @Nullable Long2ObjectOpenHashMap<String> hbm$ductFluids() {
        return hbm$ductFluids;
    }

    @Override
    public void hbm$setDuctFluids(@Nullable Long2ObjectOpenHashMap<String> map) {
        hbm$ductFluids = map;
    }
}
