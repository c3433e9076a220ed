package com.selnera.util;

import java.math.BigInteger;

/**
 * String representations of numbers shown to the player: metric compaction,
 * digit grouping and the 48000-ticks-per-day / 4800000-per-year time convention.
 */
public final class NumberFormatter {

    private static final double[] UNITS = {1e3, 1e6, 1e9, 1e12, 1e15, 1e18};
    private static final String[] SUFFIXES = {"k", "M", "G", "T", "P", "E"};

    /** 1 day = 48000 ticks. */
    private static final long TICKS_PER_DAY = 48000;

    /** 1 year = 100 days = 4800000 ticks. */
    private static final long TICKS_PER_YEAR = TICKS_PER_DAY * 100;

    private NumberFormatter() {
    }

    /**
     * Compacts {@code value} with a metric suffix (k, M, G, T, P, E). Mantissas
     * of -100 or less round to one decimal place; anything else keeps two.
     */
    public static String formatCompact(long value) {
        // The absolute value is taken as a double, so Long.MIN_VALUE does not overflow here.
        final double absVal = Math.abs((double) value);

        for (int index = UNITS.length - 1; index >= 0; index--) {
            if (absVal >= UNITS[index]) {
                // The signed value is divided, so negative numbers keep their sign in front of the
                // suffix.
                final double num = value / UNITS[index];
                double rounded;
                if (num <= -100) {
                    rounded = Math.round(num * 10.0) / 10.0;
                } else {
                    rounded = Math.round(num * 100.0) / 100.0;
                }
                // Double concatenation prints trailing zeros as ".0", so 1500 becomes "1.5k" and
                // 2000 becomes "2.0k".
                return rounded + SUFFIXES[index];
            }
        }

        return Long.toString(value);
    }

    /**
     * Groups {@code value}'s digits in threes with commas (1,234,567); a
     * leading minus sign is preserved rather than grouped.
     */
    public static String formatGrouped(long value) {
        return group(Long.toString(value));
    }

    /**
     * Arbitrary-magnitude variant of {@link #formatGrouped(long)}.
     */
    public static String formatGrouped(BigInteger value) {
        return group(value.toString());
    }

    private static String group(String grouped) {
        // Skipping a leading '-' keeps a comma out of the spot right after the sign.
        int i = grouped.charAt(0) == '-' ? 1 : 0;
        StringBuilder builder = new StringBuilder(grouped);
        // Commas are inserted from the right end, so earlier insertions do not shift later
        // positions. For "1234567", commas go in at index 4 and then index 1.
        for (int index = grouped.length() - 3; index > i; index -= 3) {
            builder.insert(index, ',');
        }
        return builder.toString();
    }

    /**
     * Splits a tick count into {years, days, tenths-of-a-day}, each as a string.
     */
    public static String[] formatLifetime(long lifetime) {
        long years = Math.floorDiv(lifetime, TICKS_PER_YEAR);
        // floorMod keeps the remainder non-negative, so negative lifetimes still give days in
        // 0..99.
        long days = Math.floorMod(lifetime, TICKS_PER_YEAR) / TICKS_PER_DAY;
        long tenths = Math.floorMod(lifetime, TICKS_PER_YEAR) % TICKS_PER_DAY;
        // The tenths value lies in [0, 10); for example, 24000 leftover ticks give 5.0.
        float dayDec = (float) (10 * tenths / 48000d);
        return new String[]{Long.toString(years), Long.toString(days), Float.toString(dayDec)};
    }
}
