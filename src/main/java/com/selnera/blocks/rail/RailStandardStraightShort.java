/*
 * Keeps the standard straight track's type but shrinks its extents.
 */
package com.selnera.blocks.rail;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A single block's length of straight standard-gauge track. */
public class RailStandardStraightShort extends RailStandardStraight {

    public RailStandardStraightShort(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // Only the last two extents stay at one, which drops the length the parent's third and
        // fourth entries gave.
        return new int[] {0, 0, 0, 0, 1, 1};
    }
}
