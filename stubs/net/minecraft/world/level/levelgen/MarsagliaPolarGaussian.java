// Stand-in for Minecraft: net.minecraft.world.level.levelgen.MarsagliaPolarGaussian, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** Gaussian values drawn in pairs by the polar method; the second of a pair is kept for the next call. */
public class MarsagliaPolarGaussian {
    public final RandomSource randomSource;
    public double nextNextGaussian;
    public boolean haveNextNextGaussian;

    public MarsagliaPolarGaussian(RandomSource randomSource) { this.randomSource = randomSource; }

    public void reset() { haveNextNextGaussian = false; }

    public double nextGaussian() {
        if (haveNextNextGaussian) {
            haveNextNextGaussian = false;
            return nextNextGaussian;
        }
        double v1, v2, s;
        do {
            v1 = 2.0 * randomSource.nextDouble() - 1.0;
            v2 = 2.0 * randomSource.nextDouble() - 1.0;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1.0 || s == 0.0);
        double multiplier = Math.sqrt(-2.0 * Math.log(s) / s);
        nextNextGaussian = v2 * multiplier;
        haveNextNextGaussian = true;
        return v1 * multiplier;
    }
}
