/*
 * Replaces solid stone with three resource-stone layers, each built from three perlin noises. The
 * noises are sampled on the x-z, y-z and x-y planes and multiplied, and a block changes where the
 * product exceeds that layer's threshold. Each placement covers a 16 by 16 area shifted 8 blocks
 * from the origin and walks every column from y 64 down to 6. The noise triples are cached on the
 * instance, tagged with the world seed, and rebuilt when the seed changes. cellProduct17 rebuilds
 * a triple from scratch to evaluate a single cell outside placement.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModOreBlocks;
import com.selnera.blocks.generic.BlockResourceStone;
import com.selnera.config.WorldConfig;
import com.mojang.serialization.Codec;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Places the hematite, bauxite and malachite stone layers: a column of stone between
 * y 64 and 6 is replaced wherever the product of three perlin samples exceeds the
 * layer's threshold.
 */
public class OreLayer3DFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MIN_Y = 6;
    private static final int MAX_Y = 64;

    /**
     * The id is added to the noise seeds so each layer gets different noise; scaleH multiplies x
     * and z, scaleV multiplies y.
     */
    private record Layer(int id, double scaleH, double scaleV, double threshold) { }
    private static final Layer HEMATITE = new Layer(0, 0.04, 0.25, 230.0);
    private static final Layer BAUXITE = new Layer(1, 0.03, 0.15, 300.0);
    private static final Layer MALACHITE = new Layer(2, 0.10, 0.15, 275.0);

    private record Noises(LegacyPerlinNoise x, LegacyPerlinNoise y, LegacyPerlinNoise z) { }
    private Noises hematiteNoise;
    private Noises bauxiteNoise;
    private Noises malachiteNoise;
    /**
     * Together with the null check in place, this makes the first call build the noises.
     */
    private long noiseSeed = Long.MIN_VALUE;

    public OreLayer3DFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static Noises noisesFor(long seed, Layer layer) {
        // For example, hematite (id 0) seeds its x, y and z noises with seed+101, seed+102 and
        // seed+103, and malachite (id 2) uses seed+103, seed+104 and seed+105.
        return new Noises(
                new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(seed + 101L + layer.id())), 4),
                new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(seed + 102L + layer.id())), 4),
                new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(seed + 103L + layer.id())), 4));
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        long seed = level.getSeed();
        Noises hem;
        Noises baux;
        Noises mal;
        // The lock makes the check-and-rebuild of the three shared fields atomic. Copying them
        // into locals inside the lock means the loops below use one matching set even if another
        // call rebuilds for a different seed.
        synchronized (this) {
            if (hematiteNoise == null || noiseSeed != seed) {
                noiseSeed = seed;
                hematiteNoise = noisesFor(seed, HEMATITE);
                bauxiteNoise = noisesFor(seed, BAUXITE);
                malachiteNoise = noisesFor(seed, MALACHITE);
            }
            hem = hematiteNoise;
            baux = bauxiteNoise;
            mal = malachiteNoise;
        }
        int cx = context.origin().getX();
        int cz = context.origin().getZ();
        // Each layer is gated by its own config flag, which is read again at every placement.
        if (WorldConfig.enableHematite) {
            generate(level, cx, cz, HEMATITE, hem,
                    ModOreBlocks.stone_resource_hematite.get().defaultBlockState());
        }
        if (WorldConfig.enableBauxite) {
            generate(level, cx, cz, BAUXITE, baux,
                    ModOreBlocks.stone_resource_bauxite.get().defaultBlockState());
        }
        if (WorldConfig.enableMalachite) {
            generate(level, cx, cz, MALACHITE, mal,
                    ModOreBlocks.stone_resource_malachite.get().defaultBlockState());
        }
        // Returns true even when every layer is disabled or nothing was replaced.
        return true;
    }

    /** Noise product of one cell, computed the same way as in generate. */
    public static double cellProduct17(long seed, int layerId, int cx, int cz,
                                       int xOff, int zOff, int y) {
        // Any id other than 0 or 1 selects malachite.
        Layer layer = layerId == 0 ? HEMATITE : layerId == 1 ? BAUXITE : MALACHITE;
        // Builds new noise on every call instead of using the instance cache, so results depend
        // only on the arguments.
        Noises noise = noisesFor(seed, layer);
        int x = cx + 8 + xOff;
        int z = cz + 8 + zOff;
        double nY = noise.y().getValue(x * layer.scaleH(), z * layer.scaleH());
        double nX = noise.x().getValue(y * layer.scaleV(), z * layer.scaleH());
        double nZ = noise.z().getValue(x * layer.scaleH(), y * layer.scaleV());
        return nX * nY * nZ;
    }

    private static void generate(WorldGenLevel level, int cx, int cz, Layer layer,
                                 Noises noise, BlockState ore) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The +8 shift means an origin x of 32 covers x 40 to 55.
        int startX = cx + 8;
        int startZ = cz + 8;
        int floor = level.getMinY();
        int ceiling = level.getMaxY();
        for (int xOff = 0; xOff < 16; xOff++) {
            int x = startX + xOff;
            for (int zOff = 0; zOff < 16; zOff++) {
                int z = startZ + zOff;
                // Skips columns whose chunk the level does not have, so no reads or writes go to
                // unavailable chunks.
                if (!level.hasChunk(x >> 4, z >> 4)) {
                    continue;
                }
                // nY depends only on x and z, so it is computed once per column; nX and nZ change
                // with y and are recomputed in the loop.
                double nY = noise.y().getValue(x * layer.scaleH(), z * layer.scaleH());
                for (int y = MAX_Y; y >= MIN_Y; y--) {
                    // Clips the fixed 6 to 64 band to the level's own height range.
                    if (y < floor || y > ceiling) {
                        continue;
                    }
                    double nX = noise.x().getValue(y * layer.scaleV(), z * layer.scaleH());
                    double nZ = noise.z().getValue(x * layer.scaleH(), y * layer.scaleV());
                    // A product exactly equal to the threshold is not replaced.
                    if (nX * nY * nZ <= layer.threshold()) {
                        continue;
                    }
                    pos.set(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (Compat.isSolidRender(state) && OreVeinPlacer.STONE.test(state)) {
                        // Flag 18 is 2 plus 16: the change is sent to clients without neighbour
                        // shape updates.
                        level.setBlock(pos, ore, 18);
                    }
                }
            }
        }
    }
}
