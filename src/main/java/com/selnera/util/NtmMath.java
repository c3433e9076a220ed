package com.selnera.util;

import net.minecraft.world.phys.Vec3;

/**
 * Small pure-math helpers that are not rendering-specific: number crunching, geometry and curves.
 */
public final class NtmMath {

    private NtmMath() {}

    /** Rounds to {@code decimalPlace} decimal places. */
    public static float roundFloat(double number, int decimalPlace) {
        double pow = Math.pow(10, decimalPlace);
        // Very large values times pow may pass the long range, where Math.round saturates.
        return (float) (Math.round(number * pow) / pow);
    }

    /** Linear interpolation: {@code from + (to - from) * weight}. */
    public static double lerp(double from, double to, double weight) {
        // A fused multiply-add rounds only once.
        return Math.fma(to - from, weight, from);
    }

    /** Sine variant that flattens the peaks. */
    public static double flatSine(double x) {
        return Math.sin(Math.PI / 2.0 * Math.cos(x));
    }

    /** Angle between two vectors, in degrees; a straight 180° angle comes out as 0. */
    public static double angleBetween(Vec3 u, Vec3 v) {
        // A zero-length vector gives a NaN result. Acos never exceeds 180, so only an exact 180
        // maps to 0.
        double angle = Math.acos(u.dot(v) / (u.length() * v.length())) * 180.0 / Math.PI;
        return angle >= 180 ? angle - 180 : angle;
    }

    /**
     * Signed shortest rotation from {@code start} to {@code end} on the circle, in degrees,
     * within [-180, +180).
     */
    public static double angleDelta(double start, double end) {
        // Java's % keeps the sign of the dividend, so the result can fall below -180 and needs the
        // correction below. For start 350 and end 10, the delta is 20.
        double delta = (end - start + 180) % 360 - 180;
        if (delta < -180) delta += 360;

        return delta;
    }

    /** Damped square root, gentle near zero. */
    public static double dampedSqrt(double num) {
        // At num = 0 this yields sqrt(0.25) - 0.5 = 0.
        return Math.sqrt(num + 1D / ((num + 2) * (num + 2))) - 1D / (num + 2);
    }

    /** Three-way minimum. */
    public static int min(int a, int b, int c) {
        return Math.min(a, Math.min(b, c));
    }

    /** Minimum over a first value and any number of others. */
    public static int min(int first, int... others) {
        int min = first;

        for (int other : others) {
            min = Math.min(min, other);
        }

        return min;
    }

    /** Minimum of many; an empty argument list gives {@code Long.MAX_VALUE}. */
    public static long min(long... vals) {
        long ret = Long.MAX_VALUE;

        for (long val : vals) {
            ret = Math.min(ret, val);
        }

        return ret;
    }

    /** Maximum of many; an empty argument list gives {@code Long.MIN_VALUE}. */
    public static long max(long... vals) {
        long ret = Long.MIN_VALUE;

        for (long val : vals) {
            ret = Math.max(ret, val);
        }

        return ret;
    }
}
