/*
 * Supplies block colour tints that depend on block state, here one grey tint for the slaked
 * sellafield family. registerAll hands that tint, together with the blocks it applies to, to the
 * Tints registry. The tint reports the shade property as the only state it reads.
 */
package com.selnera.client.render;

import com.selnera.blocks.ModFalloutBlocks;
import com.selnera.blocks.generic.BlockSellafieldSlaked;

import dev.golem.core.client.BlockTint;
import dev.golem.core.client.Tints;

import java.awt.Color;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * State-aware block tints.
 */
public final class HbmBlockColors {

    private HbmBlockColors() {
    }

    /**
     * Slaked sellafield: a grey ramp that darkens as the shade property rises.
     */
    private static final BlockTint SELLAFIELD_TINT = new BlockTint() {
        @Override
        public int color(BlockState state) {
            // Shade is divided by 15, so shade 0 gives full brightness (white) and shade 15 gives
            // black; shade 5 gives brightness 1 - 5/15, about 0.667. Saturation 0 keeps every
            // shade grey.
            int shade = state.getValue(BlockSellafieldSlaked.SHADE);
            // OR-ing 0xFF000000 makes sure the alpha byte is fully opaque.
            return 0xFF000000 | Color.HSBtoRGB(0F, 0F, 1F - shade / 15F);
        }

        @Override
        public Set<Property<?>> relevantProperties() {
            // Must list every property that color reads, and SHADE is the only one.
            return Set.of(BlockSellafieldSlaked.SHADE);
        }
    };

    public static void registerAll() {
        // the slaked sellafield block, its bedrock variant and its ores
        Tints.registerBlockTint(SELLAFIELD_TINT,
                ModFalloutBlocks.sellafield_slaked,
                ModFalloutBlocks.sellafield_bedrock,
                ModFalloutBlocks.ore_sellafield_diamond,
                ModFalloutBlocks.ore_sellafield_emerald,
                ModFalloutBlocks.ore_sellafield_radgem,
                ModFalloutBlocks.ore_sellafield_schrabidium,
                ModFalloutBlocks.ore_sellafield_uranium_scorched);
    }
}
