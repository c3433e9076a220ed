/*
 * Declares a single-block narrow track whose only part is the core.
 */
package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A single block of straight narrow-gauge track. */
public class RailNarrowStraight extends BlockRailNTM {

    public RailNarrowStraight(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // All extents are zero, so the core alone forms the piece.
        return new int[] {0, 0, 0, 0, 0, 0};
    }
}
