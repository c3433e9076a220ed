/*
 * Colors sellafield blocks from their LEVEL state property through SellafieldBlock.tint, with one
 * shared instance serving every block.
 */
package com.selnera.client;

import com.selnera.blocks.generic.SellafieldBlock;

import java.util.Set;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Tints sellafield blocks by their level, using the palette from
 *  {@link com.selnera.blocks.generic.SellafieldBlock}. */
public final class SellafieldLevelTintSource implements BlockTintSource {

    public static final SellafieldLevelTintSource INSTANCE = new SellafieldLevelTintSource();

    private SellafieldLevelTintSource() {
    }

    @Override
    public int color(BlockState state) {
        return SellafieldBlock.tint(state.getValue(SellafieldBlock.LEVEL));
    }

    /**
     * LEVEL is reported as the only property color reads, matching the single lookup above.
     */
    public Set<Property<?>> relevantProperties() {
        return Set.of(SellafieldBlock.LEVEL);
    }
}
