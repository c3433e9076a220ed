/*
 * Fills a fixed Y band of each chunk with a configured block wherever the product of three noise
 * values exceeds a threshold. Each call computes a fresh 16x16 grid for the Y projection. It
 * fetches the X and Z projection tables from row caches in NtmWorldgenFields and builds them on a
 * miss. It then walks each column and skips it when a bound from the per-row maxima shows that no
 * cell can pass. validateRegistry checks a registry for domains that are claimed with conflicting
 * axis or scale orders. Per-thread scratch keeps the Y grid and position allocation out of each
 * call.
 */
package com.selnera.world.feature;

import com.selnera.util.SectionAccess;
import com.selnera.world.NtmWorldgenFields;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * Places a block state within a fixed Y band wherever the product of three
 * fractal noise projections exceeds a threshold and the existing block passes
 * the replaceability test.
 *
 * The X projection is sampled over (y, z), the Z projection over (x, y) and the
 * Y projection over (x, z); the X and Z projections are cached per row.
 */
public record Stratum3DFeature(Identifier domainX, Identifier domainY, Identifier domainZ, BlockState state, RuleTest replaceable, double scaleH, double scaleV, double threshold) implements Feature {
    /**
     * All eight fields use fieldOf with no default, so every one must be present in the data.
     */
    public static final MapCodec<Stratum3DFeature> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            Identifier.CODEC.fieldOf("domain_x").forGetter(Stratum3DFeature::domainX),
            Identifier.CODEC.fieldOf("domain_y").forGetter(Stratum3DFeature::domainY),
            Identifier.CODEC.fieldOf("domain_z").forGetter(Stratum3DFeature::domainZ),
            BlockState.CODEC.fieldOf("state").forGetter(Stratum3DFeature::state),
            RuleTest.CODEC.fieldOf("replaceable").forGetter(Stratum3DFeature::replaceable),
            Codec.DOUBLE.fieldOf("scale_h").forGetter(Stratum3DFeature::scaleH),
            Codec.DOUBLE.fieldOf("scale_v").forGetter(Stratum3DFeature::scaleV),
            Codec.DOUBLE.fieldOf("threshold").forGetter(Stratum3DFeature::threshold)
    ).apply(inst, Stratum3DFeature::new));

    /**
     * Chunk width in blocks; the index arithmetic assumes x0 and z0 are multiples of it.
     */
    private static final int SIZE = 16;
    /** Reports features that sample one noise domain with a different axis or scale pair. */
    public static void validateRegistry(final Registry<?> registry, final Map<ResourceKey<?>, Exception> errors)
    {
        // The first feature seen for a domain sets its claim, and each later feature is compared
        // against that claim.
        final Map<Identifier, Sampling> domains = new HashMap<>();
        for (final var entry : registry.entrySet())
        {
            if (!(entry.getValue() instanceof final Stratum3DFeature config)) continue;
            // The X projection is recorded as (scaleV, scaleH) and the Z projection as (scaleH,
            // scaleV), the same order rowX and rowZ pass to stratumRows. For example, a domain
            // used as domain_x with scaleV 8 and scaleH 16 and elsewhere as domain_z with scaleH 8
            // and scaleV 16 queries the same (8, 16) rows but is reported, because its axis
            // differs.
            claim(domains, errors, entry.getKey(), config.domainX, "domain_x", config.scaleV, config.scaleH);
            claim(domains, errors, entry.getKey(), config.domainZ, "domain_z", config.scaleH, config.scaleV);
        }
    }

    private static void claim(final Map<Identifier, Sampling> domains, final Map<ResourceKey<?>, Exception> errors, final ResourceKey<?> feature, final Identifier domain, final String axis, final double along, final double across)
    {
        final Sampling previous = domains.putIfAbsent(domain, new Sampling(feature, axis, along, across));
        // Scales are compared with exact double equality, so any difference, however small, counts
        // as a conflict.
        if (previous == null || previous.axis.equals(axis) && previous.along == along && previous.across == across) return;
        // putIfAbsent keeps only the first error per feature, so a feature that conflicts on both
        // domains reports once.
        errors.putIfAbsent(feature, new IllegalArgumentException(
                "stratum noise domain " + domain + " is sampled by " + previous.feature.identifier() + " " + previous.axis + " at " + previous.along + " x " + previous.across + " and " + feature.identifier() + " " + axis + " at " + along + " x " + across + "; each domain must use one axis and scale pair"));
    }

    /**
     * Claim stored for the first feature seen on a domain, with its scales in stratumRows argument
     * order.
     */
    private record Sampling(ResourceKey<?> feature, String axis, double along, double across) { }

    /** Vertical band covered by every stratum, inclusive. */
    public static final int MIN_Y = 6;
    public static final int MAX_Y = 64;
    /**
     * 64 - 6 + 1 = 59 layers, the y extent of the X and Z tables.
     */
    private static final int SPAN = MAX_Y - MIN_Y + 1;

    @Override
    public MapCodec<Stratum3DFeature> codec() { return CODEC; }

    /**
     * Each generation thread gets its own Scratch, so concurrent calls never share cacheY or the
     * mutable position.
     */
    private static final ThreadLocal<Scratch> SCRATCH = ThreadLocal.withInitial(Scratch::new);

    @Override
    public boolean place(final WorldGenLevel level, final ChunkGenerator chunkGenerator, final RandomSource rand, final BlockPos featureOrigin) {
        // & ~15 rounds down to the chunk's minimum corner, negatives included: -5 & ~15 = -16.
        // True is returned whether or not any block was set.
        place(level, rand, this, featureOrigin.getX() & ~15, featureOrigin.getZ() & ~15);
        return true;
    }

    /** Fills one 16x16 column area at the given chunk-aligned origin. */
    public static void place(final WorldGenLevel level, final RandomSource rand, final Stratum3DFeature cfg, final int x0, final int z0) {
        final NtmWorldgenFields fields = NtmWorldgenFields.get(level);
        final double sh = cfg.scaleH();
        final double sv = cfg.scaleV();
        final double threshold = cfg.threshold();

        // The X table depends only on z0 and the Z table only on x0, so chunks along the same row
        // or column reuse them; only the Y grid is recomputed per call.
        final Stratum3DRows.Row rowX = rowX(fields, cfg.domainX(), z0, sv, sh);
        final Stratum3DRows.Row rowZ = rowZ(fields, cfg.domainZ(), x0, sh, sv);

        final Scratch scratch = SCRATCH.get();
        final double[] cacheY = scratch.cacheY;
        // Both horizontal axes use scaleH here, and the grid is read below as [ox * SIZE + oz].
        fields.fractal(cfg.domainY(), 4).getGrid(x0, z0, SIZE, SIZE, sh, sh, cacheY);
        // cacheX is indexed [oy * SIZE + oz].
        final double[] cacheX = rowX.values();
        // cacheZ is indexed [ox * SPAN + oy].
        final double[] cacheZ = rowZ.values();
        final BlockPos.MutableBlockPos pos = scratch.pos;
        // Block reads go through this reader, which obtains chunks from the level by chunk
        // coordinates.
        final SectionAccess.Reader reader = new SectionAccess.Reader() {
            @Override protected ChunkAccess resolve(final int chunkX, final int chunkZ) {
                return level.getChunk(chunkX, chunkZ);
            }
        };

        for (int ox = 0; ox < SIZE; ox++) {
            final int x = x0 + ox;
            for (int oz = 0; oz < SIZE; oz++) {
                final int z = z0 + oz;
                // The bound works because |nx * ny * nz| can never exceed it; for example, maxima
                // 0.5 and 0.6 with |ny| 0.4 give 0.12, which skips the column at threshold 0.15.
                // Negating <= lets a NaN bound fall through to the per-block test.
                final double ny = cacheY[ox * SIZE + oz];
                // If the largest possible product stays at or below the threshold, no block in this column can pass.
                if (!(rowX.maxAbs()[oz] * Math.abs(ny) * rowZ.maxAbs()[ox] <= threshold)) {
                    for (int y = MIN_Y; y <= MAX_Y; y++) {
                        final int oy = y - MIN_Y;
                        // For example, ox 3, oy 10 and oz 5 read cacheX[10 * 16 + 5 = 165] and
                        // cacheZ[3 * 59 + 10 = 187].
                        final double nx = cacheX[oy * SIZE + oz];
                        final double nz = cacheZ[ox * SPAN + oy];
                        // Signs count here: two negative factors give a positive product, which
                        // can still pass.
                        if (nx * ny * nz <= threshold) continue;
                        pos.set(x, y, z);
                        // The rule test is given the block read through the reader; flag 2 sends
                        // the change to clients without neighbour updates.
                        if (cfg.replaceable().test(reader.read(x, y, z), pos, rand)) level.setBlock(pos, cfg.state(), 2);
                    }
                }
            }
        }
    }

    /** onX[z, dy]: built on first touch, reused by every later span at the same z row. */
    private static Stratum3DRows.Row rowX(final NtmWorldgenFields fields, final Identifier domain, final int z0, final double sv, final double sh) {
        // Rows are looked up by domain and (sv, sh) in that order, then by z0.
        final Stratum3DRows rows = fields.stratumRows(domain, sv, sh);
        Stratum3DRows.Row row = rows.get(z0);
        if (row != null) return row;

        final double[] values = new double[SIZE * SPAN];
        // Samples y from MIN_Y over SPAN layers and z from z0 over SIZE blocks, with sv vertically
        // and sh horizontally, stored as [oy * SIZE + oz].
        fields.fractal(domain, 4).getGrid(MIN_Y, z0, SPAN, SIZE, sv, sh, values);
        // Each maxAbs[oz] holds the largest magnitude over all 59 layers at that z; starting from
        // 0.0 is fine because magnitudes are never negative.
        final double[] maxAbs = new double[SIZE];
        for (int oy = 0; oy < SPAN; oy++) for (int oz = 0; oz < SIZE; oz++) {
            maxAbs[oz] = Math.max(maxAbs[oz], Math.abs(values[oy * SIZE + oz]));
        }
        row = new Stratum3DRows.Row(z0, values, maxAbs);
        rows.put(row);
        return row;
    }

    /** onZ[x, dy]: built on first touch, reused by every later span at the same x column. */
    private static Stratum3DRows.Row rowZ(final NtmWorldgenFields fields, final Identifier domain, final int x0, final double sh, final double sv) {
        // The pair is passed as (sh, sv), the reverse of rowX, and validateRegistry records the
        // same order.
        final Stratum3DRows rows = fields.stratumRows(domain, sh, sv);
        Stratum3DRows.Row row = rows.get(x0);
        if (row != null) return row;

        final double[] values = new double[SIZE * SPAN];
        // Samples x from x0 over SIZE blocks and y from MIN_Y over SPAN layers, stored as [ox *
        // SPAN + oy].
        fields.fractal(domain, 4).getGrid(x0, MIN_Y, SIZE, SPAN, sh, sv, values);
        final double[] maxAbs = new double[SIZE];
        for (int ox = 0; ox < SIZE; ox++) for (int oy = 0; oy < SPAN; oy++) {
            // Indexed by ox here and by oz in rowX, matching how place looks up each bound.
            maxAbs[ox] = Math.max(maxAbs[ox], Math.abs(values[ox * SPAN + oy]));
        }
        row = new Stratum3DRows.Row(x0, values, maxAbs);
        rows.put(row);
        return row;
    }

    /** Per-thread buffers. */
    private static final class Scratch {
        /**
         * Y projection grid, overwritten by each place call on this thread.
         */
        private final double[] cacheY = new double[SIZE * SIZE];
        /**
         * Mutable position reused for every block test and write in place.
         */
        private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    }
}
