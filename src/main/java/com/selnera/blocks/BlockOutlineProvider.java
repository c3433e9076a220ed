package com.selnera.blocks;

import com.selnera.world.phys.SilhouetteMesh;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Supplies the visual outline mesh of a block state.
 */
public interface BlockOutlineProvider {

    /**
     * Callers receive whatever mesh the implementation builds for this exact state; no default
     * exists.
     */
    SilhouetteMesh visualOutline(BlockState state);
}
