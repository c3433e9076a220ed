package com.selnera.blockentity.machine.storage;

import java.math.BigInteger;

/** Comparator signal strengths (0..15) for storage containers. */
public final class StorageComparatorSignal {
    private static final BigInteger HUNDRED = BigInteger.valueOf(100L);

    private StorageComparatorSignal() {}

    /**
     * Any non-zero stock reports at least 1, capped at 15; only an empty container reports 0.
     */
    public static int rising(long stock, long capacity) {
        if (stock == 0L) return 0;
        // Adding 1 lifts any partial fill above zero; a full container gives 16, which the min
        // caps to 15. Example: stock 1 of 1000 gives 0 + 1 = 1.
        return Math.min(15, (int) Math.floor(15D * ((double) stock / capacity)) + 1);
    }

    /** Nearest signal bucket; zero for a non-positive capacity. */
    public static int rounded(long stock, long capacity) {
        return capacity <= 0 ? 0 : Math.clamp(Math.round(15D * stock / capacity), 0, 15);
    }

    /**
     * Fill fraction scaled to 0..15 and rounded down; the product is computed in long.
     */
    public static int floored(int stock, int capacity) {
        // The long product keeps stock near Integer.MAX_VALUE from overflowing before the
        // division; a zero capacity throws ArithmeticException.
        return (int) ((long) stock * 15 / capacity);
    }

    /**
     * Percentage for gauges. Above Long.MAX_VALUE / 100 the product would overflow, so it is
     * computed with BigInteger; longValueExact() throws if the result does not fit in a long.
     */
    public static long percent(long stock, long capacity) {
        // Example: stock 50, capacity 200 gives 5000 / 200 = 25.
        return stock <= Long.MAX_VALUE / 100 ? stock * 100 / capacity
                : BigInteger.valueOf(stock).multiply(HUNDRED)
                        .divide(BigInteger.valueOf(capacity)).longValueExact();
    }
}
