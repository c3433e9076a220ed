/*
 * Builds a gneiss stratum centred on y 30 from one two-dimensional perlin noise sampled per column
 * at scale 0.01. Columns where the noise exceeds 5 get a band whose half-height comes from
 * range17. Inside that band, only solid blocks that pass the stone test are replaced. The noise is
 * cached on the instance and rebuilt whenever the world seed differs from the cached one.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;
import com.mojang.serialization.Codec;

import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Replaces stone with gneiss in a band around y 30 wherever a world-seeded perlin
 * noise exceeds the threshold; the band's half-height follows the noise value.
 */
public class SchistStratumFeature extends Feature<NoneFeatureConfiguration> {

    private static final double SCALE = 0.01;
    private static final double THRESHOLD = 5.0;
    private static final int HEIGHT = 30;

    private LegacyPerlinNoise noise;
    /**
     * This defaults to 0, so the null check in noise is what forces the first build when the world
     * seed is also 0.
     */
    private long noiseSeed;

    public SchistStratumFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private LegacyPerlinNoise noise(long worldSeed) {
        if (noise == null || noiseSeed != worldSeed) {
            noiseSeed = worldSeed;
            noise = new LegacyPerlinNoise(new WorldgenRandom(new LegacyRandomSource(worldSeed)), 4);
        }
        return noise;
    }

    /** Half-height of the band: (n - 5) * 3, folded back as 8 - range above 4. */
    public static int range17(double n) {
        // Worked values: n 5.2 gives (int)0.6 = 0, a one-block band; n 6.5 gives 4 and is kept; n
        // 7.0 gives 6, folded to 2; n 8.0 gives 9, folded to -1, which place skips.
        int range = (int) ((n - THRESHOLD) * 3.0);
        if (range > 4) {
            range = 8 - range;
        }
        return range;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        int cx = context.origin().getX();
        int cz = context.origin().getZ();
        LegacyPerlinNoise perlin = noise(level.getSeed());
        BlockState gneiss = ModBlocks.stone_gneiss.get().defaultBlockState();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Keeps the band one block inside the level's reported bounds.
        int minY = level.getMinY() + 1;
        int maxY = level.getMaxY() - 1;
        for (int x = cx; x < cx + 16; x++) {
            for (int z = cz; z < cz + 16; z++) {
                double n = perlin.getValue(x * SCALE, z * SCALE);
                if (n <= THRESHOLD) {
                    continue;
                }
                int r = range17(n);
                if (r < 0) {
                    continue;
                }
                // For example, r 3 fills y 27 to 33, and both ends are clamped to the level
                // bounds.
                int yStart = Math.max(minY, HEIGHT - r);
                int yEnd = Math.min(maxY, HEIGHT + r);
                for (int y = yStart; y <= yEnd; y++) {
                    pos.set(x, y, z);
                    BlockState target = level.getBlockState(pos);
                    if (Compat.isSolidRender(target) && OreVeinPlacer.STONE.test(target)) {
                        level.setBlock(pos, gneiss, 18);
                    }
                }
            }
        }
        // Always reports success, even when no column reached the threshold.
        return true;
    }
}
