// Stand-in for Minecraft: net.minecraft.world.level.levelgen.WorldgenRandom, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Draws its bits from another source and derives the world-generation seeds. */
public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource randomSource;

    public WorldgenRandom(RandomSource randomSource) {
        super(0L);
        this.randomSource = randomSource;
    }

    @Override
    public RandomSource fork() { return randomSource.fork(); }

    @Override
    public void setSeed(long seed) {
        if (randomSource != null) randomSource.setSeed(seed);
    }

    @Override
    public int next(int bits) {
        // A source that is not a LegacyRandomSource gives the top bits of nextInt here, unlike
        // Minecraft, which takes them from nextLong and counts each call.
        return randomSource instanceof LegacyRandomSource legacy ? legacy.next(bits) : randomSource.nextInt() >>> 32 - bits;
    }

    public long setDecorationSeed(long levelSeed, int minBlockX, int minBlockZ) {
        setSeed(levelSeed);
        long a = nextLong() | 1L, b = nextLong() | 1L;
        long seed = minBlockX * a + minBlockZ * b ^ levelSeed;
        setSeed(seed);
        return seed;
    }

    public void setFeatureSeed(long decorationSeed, int index, int step) { setSeed(decorationSeed + index + 10000L * step); }

    public void setLargeFeatureSeed(long levelSeed, int chunkX, int chunkZ) {
        setSeed(levelSeed);
        long a = nextLong(), b = nextLong();
        setSeed(chunkX * a ^ chunkZ * b ^ levelSeed);
    }

    public void setLargeFeatureWithSalt(long levelSeed, int regionX, int regionZ, int salt) {
        setSeed(regionX * 341873128712L + regionZ * 132897987541L + levelSeed + salt);
    }
}
