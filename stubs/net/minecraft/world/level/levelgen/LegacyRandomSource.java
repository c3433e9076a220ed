// Stand-in for Minecraft: net.minecraft.world.level.levelgen.LegacyRandomSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.util.RandomSource;

/** The 48-bit linear congruential generator of java.util.Random. */
public class LegacyRandomSource implements RandomSource {
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long MASK = (1L << 48) - 1;
    public final AtomicLong seed = new AtomicLong();
    public final MarsagliaPolarGaussian gaussianSource = new MarsagliaPolarGaussian(this);

    public LegacyRandomSource(long seed) { setSeed(seed); }

    public RandomSource fork() { return new LegacyRandomSource(nextLong()); }

    public void setSeed(long seed) {
        this.seed.set((seed ^ MULTIPLIER) & MASK);
        gaussianSource.reset();
    }

    public int next(int bits) {
        // updateAndGet retries when another thread changes the seed at the same time, whereas the
        // game's next throws when its compare-and-set fails.
        long next = seed.updateAndGet(s -> s * MULTIPLIER + 11L & MASK);
        return (int) (next >> 48 - bits);
    }

    public int nextInt() { return next(32); }

    public int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits, value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    public long nextLong() { return ((long) next(32) << 32) + next(32); }

    public boolean nextBoolean() { return next(1) != 0; }

    public float nextFloat() { return next(24) * 5.9604645E-8F; }

    public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }

    public double nextGaussian() { return gaussianSource.nextGaussian(); }
}
