/*
 * Holds two fixed rule lists, one for fallout and one for poison, and applies them to single
 * blocks or to a thinned sphere of blocks. Each block state is matched against the predicates in
 * order, and the index of the first match is remembered in a per-table cache. On later hits, a
 * state only needs a cache lookup before its outcome runs. forgetTags must be called after tags
 * reload so that no cached index outlives the tags its predicates read.
 */
package com.selnera.explosion;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.VersatileConfig;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What one class of hit does to each kind of block it reaches, as a list in fall-through order:
 * test the state, apply the outcome, stop at the first that matches.
 *
 * <p>Classification is cached per {@code BlockState} and emptied only on a tag reload.
 */
public final class BlockConversionTable {

    /** The flag set most conversions use: send to clients, notify neighbours. */
    private static final int FLAGS = 3;

    /** Fallout conversions. */
    public static final BlockConversionTable FALLOUT = new BlockConversionTable(
            row(s -> s.is(BlockTags.DOORS),                          to(() -> Blocks.AIR, 2)),
            row(s -> s.is(Blocks.GRASS_BLOCK),                       to(() -> ModBlocks.WASTE_EARTH.get(), FLAGS)),
            row(s -> s.is(Blocks.MYCELIUM),                          to(() -> ModBlocks.WASTE_MYCELIUM.get(), FLAGS)),
            row(s -> s.is(Blocks.SAND),                              oneIn(20, () -> ModBlocks.WASTE_TRINITITE.get())),
            row(s -> s.is(Blocks.RED_SAND),                          oneIn(20, () -> ModBlocks.WASTE_TRINITITE_RED.get())),
            row(s -> s.is(Blocks.CLAY),                              to(() -> Blocks.TERRACOTTA, FLAGS)),
            row(s -> s.is(Blocks.MOSSY_COBBLESTONE),                 to(() -> Blocks.COAL_ORE, FLAGS)),
            row(s -> s.is(Blocks.COAL_ORE),                          gems(10, 9)),
            row(s -> s.is(BlockTags.LOGS) || s.is(Blocks.MUSHROOM_STEM), to(() -> ModBlocks.WASTE_LOG.get(), FLAGS)),
            row(s -> s.is(Blocks.BROWN_MUSHROOM_BLOCK) || s.is(Blocks.RED_MUSHROOM_BLOCK),      to(() -> Blocks.AIR, 2)),
            row(s -> s.is(BlockTags.MINEABLE_WITH_AXE) && s.isSolidRender() && !s.is(ModBlocks.WASTE_LOG.get()),
                                                                      to(() -> ModBlocks.WASTE_PLANKS.get(), FLAGS)),
            row(s -> s.is(ModBlocks.ORE_URANIUM.get()) || s.is(ModBlocks.ORE_URANIUM_DEEPSLATE.get()),
                                                                      uranium(() -> ModBlocks.ORE_SCHRABIDIUM.get(),
                                                                              () -> ModBlocks.ORE_URANIUM_SCORCHED.get())),
            row(s -> s.is(ModBlocks.ORE_NETHER_URANIUM.get()),        uranium(() -> ModBlocks.ORE_NETHER_SCHRABIDIUM.get(),
                                                                              () -> ModBlocks.ORE_NETHER_URANIUM_SCORCHED.get())),
            row(s -> s.is(ModBlocks.ORE_GNEISS_URANIUM.get()),        uranium(() -> ModBlocks.ORE_GNEISS_SCHRABIDIUM.get(),
                                                                              () -> ModBlocks.ORE_GNEISS_URANIUM_SCORCHED.get())));

    /** Poison conversions; also clears glass and leaves. */
    public static final BlockConversionTable POISON = new BlockConversionTable(
            row(s -> s.is(Blocks.GLASS) || s.is(Blocks.TINTED_GLASS) || s.getBlock() instanceof StainedGlassBlock
                             || s.is(BlockTags.DOORS) || s.is(BlockTags.LEAVES), to(() -> Blocks.AIR, FLAGS)),
            row(s -> s.is(Blocks.GRASS_BLOCK),                       to(() -> ModBlocks.WASTE_EARTH.get(), FLAGS)),
            row(s -> s.is(Blocks.MYCELIUM),                          to(() -> ModBlocks.WASTE_MYCELIUM.get(), FLAGS)),
            row(s -> s.is(Blocks.SAND),                              oneIn(20, () -> ModBlocks.WASTE_TRINITITE.get())),
            row(s -> s.is(Blocks.RED_SAND),                          oneIn(20, () -> ModBlocks.WASTE_TRINITITE_RED.get())),
            row(s -> s.is(Blocks.CLAY),                              to(() -> Blocks.TERRACOTTA, FLAGS)),
            row(s -> s.is(Blocks.MOSSY_COBBLESTONE),                 to(() -> Blocks.COAL_ORE, FLAGS)),
            row(s -> s.is(Blocks.COAL_ORE),                          gems(30, 29)),
            row(s -> s.is(BlockTags.LOGS) || s.is(Blocks.MUSHROOM_STEM), to(() -> ModBlocks.WASTE_LOG.get(), FLAGS)),
            row(s -> s.is(BlockTags.PLANKS),                         to(() -> ModBlocks.WASTE_PLANKS.get(), FLAGS)),
            row(s -> s.is(Blocks.BROWN_MUSHROOM_BLOCK) || s.is(Blocks.RED_MUSHROOM_BLOCK),      to(() -> Blocks.AIR, 2)));

    /**
     * Row order is the priority. In FALLOUT, doors and logs are tested before the axe-mineable
     * row, so they become air and waste logs rather than waste planks.
     */
    private final Row[] rows;
    /**
     * Each table has its own cache, because the same state can land on different rows in FALLOUT
     * and POISON.
     */
    private final BlockStateClassificationCache rowOf;

    private BlockConversionTable(Row... rows) {
        this.rows = rows;
        this.rowOf = new BlockStateClassificationCache(this::classify);
    }

    /** One rule's consequence once its test has matched. */
    @FunctionalInterface
    private interface Outcome { void apply(Level level, BlockPos pos, RandomSource random); }

    /**
     * Pairs a test with its outcome, and its position in rows is the number the cache stores.
     */
    private record Row(Predicate<BlockState> when, Outcome then) {}

    private static Row row(Predicate<BlockState> when, Outcome then) {
        return new Row(when, then);
    }

    /**
     * The supplier is read only when the outcome runs, so building these rows in the static
     * initialiser never calls get on a registered block.
     */
    private static Outcome to(Supplier<Block> block, int flags) {
        return (level, pos, random) -> level.setBlock(pos, block.get().defaultBlockState(), flags);
    }

    /** A transmutation that fires one time in {@code chance} and otherwise leaves the block be. */
    private static Outcome oneIn(int chance, Supplier<Block> block) {
        return (level, pos, random) -> {
            // With chance 20, nextInt returns 0 to 19 and only 1 converts, so sand turns on 1 roll
            // in 20.
            if (random.nextInt(chance) == 1) level.setBlock(pos, block.get().defaultBlockState(), FLAGS);
        };
    }

    /** Rolls 1 to 3 turn coal to diamond, the {@code emerald} roll to emerald, the rest leave it. */
    private static Outcome gems(int modulus, int emerald) {
        return (level, pos, random) -> {
            // For gems(10, 9), rolls 1, 2 and 3 give diamond (3 in 10), 9 gives emerald (1 in 10),
            // and the other six leave coal ore. For gems(30, 29) the odds are 3 in 30 and 1 in 30.
            int roll = random.nextInt(modulus);
            if (roll >= 1 && roll <= 3) level.setBlock(pos, Blocks.DIAMOND_ORE.defaultBlockState(), FLAGS);
            else if (roll == emerald)   level.setBlock(pos, Blocks.EMERALD_ORE.defaultBlockState(), FLAGS);
        };
    }

    /** Migrate or scorch an ore, at the configured chance of getting lucky. */
    private static Outcome uranium(java.util.function.Supplier<Block> schrabidium,
                                   java.util.function.Supplier<Block> scorched) {
        // Unlike oneIn, this always replaces the block. It picks schrabidium ore only when the
        // configured roll lands on 1, and scorched ore otherwise.
        return (level, pos, random) ->
                level.setBlock(pos, (random.nextInt(VersatileConfig.getSchrabOreChance()) == 1
                        ? schrabidium : scorched).get().defaultBlockState(), FLAGS);
    }

    /** The index of the first rule that matches, or one past the end when none does. */
    private int classify(BlockState state) {
        // The first match wins, so a state that passes several predicates only ever gets the
        // earliest row's outcome.
        for (int i = 0; i < rows.length; i++) if (rows[i].when.test(state)) return i;
        // rows.length serves as the no-match marker, and the apply overload tests for it before
        // indexing.
        return rows.length;
    }

    /**
     * Empties the state classification cache after tags reload.
     */
    public static void forgetTags() {
        FALLOUT.rowOf.forget();
        POISON.rowOf.forget();
        SoliniumBlockConversion.KINDS.forget();
    }

    public void apply(Level level, BlockPos pos, RandomSource random) {
        // Reads the current state and delegates, whereas sphere passes the state it has already
        // read.
        apply(level, pos, level.getBlockState(pos), random);
    }

    private void apply(Level level, BlockPos pos, BlockState state, RandomSource random) {
        // The cache stores the row index as a byte, and that index is checked against rows.length
        // before it is used.
        int row = rowOf.of(state);
        if (row < rows.length) rows[row].then.apply(level, pos, random);
    }

    /**
     * Converts every non-air block whose squared distance from {@code centre} is below
     * {@code radius * radius / 2}, with the outer edge thinned out at random.
     */
    public void sphere(Level level, BlockPos centre, int radius, RandomSource random) {
        // A radius of 0 passes this check and leaves all loops empty, so nothing converts.
        if (radius < 0) {
            throw new IllegalArgumentException("Transmutation radius " + radius + " < 0");
        }

        // Worked example for radius 10: band is 100 / 2 = 50, thickness is 50 / 5 = 10, and limit
        // is 50 + 10 - 1 = 59.
        int band = radius * radius / 2;
        int thickness = band / 5;
        // Below radius 4, thickness is 0 and limit equals band, so the random edge disappears and
        // the edge is a hard cutoff.
        int limit = thickness > 0 ? band + thickness - 1 : band;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int cx = centre.getX(), cy = centre.getY(), cz = centre.getZ();

        // Offsets run from -radius up to radius - 1 on every axis.
        for (int x = -radius; x < radius; x++) {
            for (int y = -radius; y < radius; y++) {
                int column = x * x + y * y;
                // If x² + y² alone already reaches limit, no z can bring the sum back under it, so
                // the whole z row is skipped.
                if (column >= limit) continue;
                for (int z = -radius; z < radius; z++) {
                    int distance = column + z * z;
                    // For radius 10, every distance below 50 converts. At 50, the block is skipped
                    // only when the roll of 0 to 9 is 0, so it converts 9 times in 10. At 58, it
                    // converts only on a roll of 9. Because distance >= limit is tested first,
                    // nextInt(0) is never reached when thickness is 0.
                    if (distance >= limit || (distance >= band && distance - band >= random.nextInt(thickness))) continue;
                    BlockState state = level.getBlockState(cursor.set(cx + x, cy + y, cz + z));
                    // Air is skipped here, so air states never enter the classification cache.
                    if (!state.isAir()) apply(level, cursor, state, random);
                }
            }
        }
    }
}
