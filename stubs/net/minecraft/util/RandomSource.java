// Stand-in for Minecraft: net.minecraft.util.RandomSource, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }

    static RandomSource create(long seed) { return new Simple(new Random(seed)); }

    /**
     * In this stub it returns the same plain java.util.Random wrapper as create(), unlike
     * Minecraft, which returns a separate source meant for a single thread.
     */
    static RandomSource createNewThreadLocalInstance() { return create(); }

    static RandomSource createThreadLocalInstance(long seed) { return create(seed); }

    /**
     * In this stub it is the same plain wrapper as create(), unlike Minecraft, which returns a
     * distinct source meant to be shared across threads.
     */
    static RandomSource createThreadSafe() { return create(); }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

    default double triangle(double mean, double spread) { return mean + spread * (nextDouble() - nextDouble()); }

    default float triangle(float mean, float spread) { return mean + spread * (nextFloat() - nextFloat()); }

    default void consumeCount(int count) { for (int i = 0; i < count; i++) nextInt(); }

    /** A random source over java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) { this.random = random; }

        @Override public RandomSource fork() { return new Simple(new Random(random.nextLong())); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
