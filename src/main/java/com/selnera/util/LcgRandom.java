package com.selnera.util;

/**
 * The 48-bit linear congruential generator of {@link java.util.Random}, as pure state transitions rather than a stateful object.
 *
 * <p>The primitives come in pairs that mirror {@code Random.nextInt}: {@link #afterInt} advances the state past one bounded draw (rejection retries
 * included), while {@link #intDrawn} reads the value that draw produced.
 */
public final class LcgRandom {

    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long INCREMENT = 0xBL;
    private static final long MASK = (1L << 48) - 1;

    private LcgRandom() {}

    /** The internal state a generator starts from for a given seed: the seed XORed with the generator constant. */
    public static long seeded(long seed) {
        return (seed ^ MULTIPLIER) & MASK;
    }

    /**
     * Advances the state past one bounded draw, retries included. Power-of-two bounds advance exactly once; other bounds advance past any
     * rejections the value has to run through. Bounds must be positive.
     */
    public static long afterInt(long state, int bound) {
        long after = step(state);
        if (powerOfTwo(bound)) {
            return after;
        }
        // Rejection bias only exists for non-power-of-two bounds, so only those retry; each retry
        // is one more generator step.
        while (retries(top31(after), bound)) {
            after = step(after);
        }
        return after;
    }

    /** The int in {@code [0, bound)} that the draw ending in {@code state} produced; a multiply-shift for power-of-two bounds, plain modulo else. */
    public static int intDrawn(long state, int bound) {
        int bits = top31(state);
        if (powerOfTwo(bound)) {
            // For power-of-two bounds the high bits are used. With bound 8, this is bits >> 28.
            return (int) ((bound * (long) bits) >> 31);
        }
        return bits % bound;
    }

    /** One step of the generator. */
    private static long step(long state) {
        return (state * MULTIPLIER + INCREMENT) & MASK;
    }

    /** The top 31 bits of the state, the value {@code next(31)} would return. */
    private static int top31(long state) {
        return (int) (state >>> 17);
    }

    private static boolean powerOfTwo(int bound) {
        // This test is also true for 0, so a zero bound would take the power-of-two path.
        return (bound & (bound - 1)) == 0;
    }

    /** The rejection test of {@code nextInt}: whether the candidate bits landed in the biased tail and must be drawn again for a non-power-of-two bound. */
    private static boolean retries(int bits, int bound) {
        // The sum overflows below zero exactly when the bits fall in the final incomplete block of
        // size bound.
        return bits - bits % bound + (bound - 1) < 0;
    }
}
