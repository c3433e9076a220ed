package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Adds lines to the look overlay of a block. */
public interface LookOverlayProvider {

    /**
     * Called for the block looked at; rows added here go into the given overlay.
     */
    void buildLookOverlay(Level level, BlockPos pos, LookOverlay overlay);
}
