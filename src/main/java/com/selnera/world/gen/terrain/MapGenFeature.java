package com.selnera.world.gen.terrain;

import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Base for the terrain generators: each placement scans the origin chunks within
 * {@link #range} around the placed chunk and seeds each origin with
 * {@code seed = x * randA ^ z * randB ^ worldSeed}, so a feature spanning several
 * chunks is generated the same way from every chunk it touches.
 */
public abstract class MapGenFeature extends Feature<NoneFeatureConfiguration> {

    protected final int range;

    protected MapGenFeature(Codec<NoneFeatureConfiguration> codec, int range) {
        super(codec);
        this.range = range;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        int chunkX = context.origin().getX() >> 4;
        int chunkZ = context.origin().getZ() >> 4;
        ChunkGenerator generator = context.chunkGenerator();
        int seaLevel = generator.getSeaLevel();

        Random rand = new Random();
        boolean any = false;
        // Inside world generation every chunk rebuilds the same origin seeds from the world seed,
        // so a feature crossing chunk borders is painted consistently in each one.
        if (level instanceof WorldGenRegion) {
            long seed = level.getSeed();
            rand.setSeed(seed);
            // This follows the carver-style seeding: two longs derived from the world seed
            // scramble the x and z coordinates of each origin.
            long a = rand.nextLong();
            long b = rand.nextLong();
            for (int ox = chunkX - this.range; ox <= chunkX + this.range; ox++) {
                for (int oz = chunkZ - this.range; oz <= chunkZ + this.range; oz++) {
                    // Multiplication wraps in long arithmetic; the XOR mixes both axes with the
                    // world seed.
                    long originSeed = ox * a ^ oz * b ^ seed;
                    // Reset for each origin so generate draws the same sequence no matter which
                    // chunk is being placed.
                    rand.setSeed(originSeed);
                    any |= generate(level, generator, rand, originSeed, seaLevel,
                            ox, oz, chunkX, chunkZ, false);
                }
            }
        } else {
            // Outside world generation: force one feature centered on this chunk,
            // painted into every loaded chunk around it.
            long originSeed = context.random().nextLong();
            for (int cx = chunkX - this.range; cx <= chunkX + this.range; cx++) {
                for (int cz = chunkZ - this.range; cz <= chunkZ + this.range; cz++) {
                    // Unloaded chunks are skipped to avoid loading or generating them outside
                    // worldgen.
                    if (!level.hasChunk(cx, cz)) continue;
                    // Every chunk starts from the same seed, so the random center and size match
                    // across chunks.
                    rand.setSeed(originSeed);
                    any |= generate(level, generator, rand, originSeed, seaLevel,
                            chunkX, chunkZ, cx, cz, true);
                }
            }
        }
        return any;
    }

    /**
     * @param rand seeded with the origin's seed by {@link #place}.
     * @param forced the feature is placed without its chance and biome checks.
     * @return true when any block was changed.
     */
    protected abstract boolean generate(WorldGenLevel level, ChunkGenerator generator, Random rand,
            long originSeed, int seaLevel, int originX, int originZ, int chunkX, int chunkZ, boolean forced);

    /** The biome at the origin chunk's corner, sampled at sea level. */
    protected static Holder<Biome> originBiome(WorldGenLevel level, ChunkGenerator generator, int originX, int originZ, int seaLevel) {
        RandomState random = level.getLevel().getChunkSource().randomState();
        // Biome coordinates are quarter-resolution, so the corner's block coordinates are
        // converted first.
        return generator.getBiomeSource().getNoiseBiome(QuartPos.fromBlock(originX << 4), QuartPos.fromBlock(seaLevel),
                QuartPos.fromBlock(originZ << 4), random.sampler());
    }

    /** Top block at the given column, clamped below the build limit. */
    protected static int top(WorldGenLevel level, int x, int z) {
        // during world generation the worldgen surface heightmap is used
        Heightmap.Types type = level instanceof WorldGenRegion
                ? Heightmap.Types.WORLD_SURFACE_WG : Heightmap.Types.WORLD_SURFACE;
        // Heightmap heights are one above the top block, so the result is clamped to the highest
        // valid Y.
        return Math.min(level.getMaxY() - 1, level.getHeight(type, x, z));
    }

    /** Solid: occludes and has a full collision shape. */
    protected static boolean opaque(WorldGenLevel level, BlockPos pos, BlockState state) {
        return state.canOcclude() && state.isCollisionShapeFullBlock(level, pos);
    }

    /** Flags 18: send to clients, skip neighbor shape updates. */
    protected static void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        // 18 = 2 | 16: notify clients and skip neighbor shape updates, so fluids and falling
        // blocks are not triggered mid-generation.
        level.setBlock(pos, state, 18);
    }
}
