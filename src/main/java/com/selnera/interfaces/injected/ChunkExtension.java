/*
 * Extra state for each chunk: fallout progress and replay, a radiation byte array, a core index,
 * pending falling blocks, and duct fluid names keyed by long. The string constants are the NBT
 * keys for saving this state.
 */
package com.selnera.interfaces.injected;

import com.selnera.explosion.FalloutReplay;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface ChunkExtension {
    String CORE_INDEX_NBT_KEY = "hbm_core_index";
    String PENDING_FALLERS_NBT_KEY = "hbm_pending_fallers";
    String DUCT_FLUIDS_NBT_KEY = "hbm_duct_fluids";
    String FALLOUT_APPLIED_THROUGH_NBT_KEY = "hbm_fallout_applied_through";
    String FALLOUT_REPLAY_NBT_KEY = "hbm_fallout_replay";

    long hbm$falloutAppliedThrough();
    void hbm$setFalloutAppliedThrough(long through);

    @Nullable FalloutReplay hbm$falloutReplay();
    void hbm$setFalloutReplay(@Nullable FalloutReplay replay);

    byte @Nullable [] hbm$getRadiation();
    void hbm$setRadiation(byte @Nullable [] radiation);

    long @Nullable [] hbm$coreIndex();
    int hbm$coreIndexSize();
    /**
     * The array comes with an explicit size, so only the first size entries count and the array
     * may be longer.
     */
    void hbm$setCoreIndex(long @Nullable [] index, int size);

    long @Nullable [] hbm$pendingFallerPositions();
    BlockState @Nullable [] hbm$pendingFallerStates();
    int hbm$pendingFallerSize();
    /**
     * positions and states are parallel arrays that share one size.
     */
    void hbm$setPendingFallers(long @Nullable [] positions, BlockState @Nullable [] states, int size);

    @Nullable Long2ObjectOpenHashMap<String> hbm$ductFluids();
    void hbm$setDuctFluids(@Nullable Long2ObjectOpenHashMap<String> fluids);
}
