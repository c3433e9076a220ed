package com.selnera.explosion;

import com.selnera.blocks.ModBlocks;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fate of a block caught in a solinium burst: grass, mycelium and their
 * waste variants turn to dirt, plant-like blocks are removed, everything else
 * stays.
 * <p>
 * Registered claims are asked first, in registration order; the first one
 * that claims a block decides it and the table is skipped.
 */
public final class SoliniumBlockConversion {

    private static final int UNCHANGED = 0;
    private static final int DIRT = 1;
    private static final int REMOVE = 2;

    static final BlockStateClassificationCache KINDS = new BlockStateClassificationCache(
        SoliniumBlockConversion::classify
    );

    /**
     * Claims are only added, never removed; each registration copies the array one longer.
     */
    private static Claim[] claims = new Claim[0];

    private SoliniumBlockConversion() {}

    /**
     * First word on a state, in registration order; claimed blocks are never
     * handed to the table.
     */
    @FunctionalInterface
    public interface Claim {
        boolean claims(Level level, BlockPos pos, BlockState state);
    }

    public static void claim(final Claim claim) {
        // Growing a fresh copy leaves an apply already looping over the old array unaffected.
        claims = Arrays.copyOf(claims, claims.length + 1);
        claims[claims.length - 1] = claim;
    }

    public static void apply(final Level level, final BlockPos pos) {
        apply(level, pos, level.getBlockState(pos));
    }

    /**
     * @param state the state to classify, also handed to the claims
     */
    public static void apply(final Level level, final BlockPos pos, final BlockState state) {
        // The first claim that returns true stops both the loop and the table.
        for (final Claim claim : claims) {
            if (claim.claims(level, pos, state)) {
                return;
            }
        }

        // Classification is looked up per state through the cache, so classify runs on states
        // rather than positions.
        switch (KINDS.of(state)) {
            case DIRT:
                level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                break;
            case REMOVE:
                // The false flag means removal is not treated as player movement.
                level.removeBlock(pos, false);
                break;
            default:
                break;
        }
    }

    //spotless:off
    private static int classify(final BlockState state) {
        // Turf becomes bare dirt.
        if (state.is(Blocks.GRASS_BLOCK)
            || state.is(Blocks.MYCELIUM)
            || state.is(ModBlocks.WASTE_EARTH.get())
            || state.is(ModBlocks.WASTE_MYCELIUM.get())) {

            return DIRT;
        }

        // Anything mineable with an axe is removed, which covers wood blocks, not just plants.
        if (state.is(BlockTags.MINEABLE_WITH_AXE)
            || state.is(BlockTags.LEAVES)
            || state.getBlock() instanceof VegetationBlock
            || state.is(Blocks.CACTUS)
            || state.is(Blocks.SPONGE)
            || state.is(Blocks.WET_SPONGE)
            || state.is(Blocks.SUGAR_CANE)
            || state.is(ModBlocks.PLANT_REEDS.get())
            || state.is(ModBlocks.LEAVES_LAYER.get())
            // The infested and irradiated hives are states of these two blocks.
            || state.is(ModBlocks.GLYPHID_BASE.get())
            || state.is(ModBlocks.GLYPHID_SPAWNER.get())) {

            return REMOVE;
        }

        return UNCHANGED;
    }
    //spotless:on
}
