// Stand-in for Minecraft: net.minecraft.util.Mth, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Maths helpers. */
public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float TWO_PI = (float) (Math.PI * 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);
    public static final float EPSILON = 1.0E-5F;
    public static final float SQRT_OF_TWO = (float) Math.sqrt(2.0);
    /** A table of sines over one turn, in 65536 steps. */
    public static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    private Mth() {}

    public static float sin(double value) { return SIN[(int) ((long) (value * 10430.378350470453) & 65535L)]; }

    public static float cos(double value) { return SIN[(int) ((long) (value * 10430.378350470453 + 16384.0) & 65535L)]; }

    public static float sqrt(float value) { return (float) Math.sqrt(value); }

    public static int floor(float value) { return (int) Math.floor(value); }

    public static int floor(double value) { return (int) Math.floor(value); }

    public static long lfloor(double value) { return (long) Math.floor(value); }

    public static int ceil(float value) { return (int) Math.ceil(value); }

    public static int ceil(double value) { return (int) Math.ceil(value); }

    public static long ceilLong(double value) { return (long) Math.ceil(value); }

    public static float abs(float value) { return Math.abs(value); }

    public static int abs(int value) { return Math.abs(value); }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static long clamp(long value, long min, long max) { return Math.min(Math.max(value, min), max); }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static double clampedLerp(double start, double end, double delta) { return delta < 0 ? start : delta > 1 ? end : lerp(delta, start, end); }

    public static float clampedLerp(float delta, float start, float end) { return delta < 0 ? start : delta > 1 ? end : lerp(delta, start, end); }

    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static double lerp2(double dx, double dy, double a, double b, double c, double d) { return lerp(dy, lerp(dx, a, b), lerp(dx, c, d)); }

    public static int lerpInt(float delta, int start, int end) { return start + floor(delta * (end - start)); }

    public static double inverseLerp(double value, double start, double end) { return (value - start) / (end - start); }

    public static float inverseLerp(float value, float start, float end) { return (value - start) / (end - start); }

    public static double map(double value, double fromStart, double fromEnd, double toStart, double toEnd) { return lerp(inverseLerp(value, fromStart, fromEnd), toStart, toEnd); }

    public static float map(float value, float fromStart, float fromEnd, float toStart, float toEnd) { return lerp(inverseLerp(value, fromStart, fromEnd), toStart, toEnd); }

    public static double clampedMap(double value, double fromStart, double fromEnd, double toStart, double toEnd) { return clampedLerp(toStart, toEnd, inverseLerp(value, fromStart, fromEnd)); }

    public static float rotLerp(float delta, float start, float end) { return start + delta * wrapDegrees(end - start); }

    public static double rotLerp(double delta, double start, double end) { return start + delta * wrapDegrees(end - start); }

    public static float rotLerpRad(float delta, float start, float end) {
        float diff = end - start;
        while (diff < -PI) diff += TWO_PI;
        while (diff >= PI) diff -= TWO_PI;
        return start + delta * diff;
    }

    public static int wrapDegrees(int degrees) {
        int d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double wrapDegrees(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }

    public static float degreesDifferenceAbs(float a, float b) { return Math.abs(degreesDifference(a, b)); }

    public static float approach(float value, float target, float step) { step = Math.abs(step); return value < target ? clamp(value + step, value, target) : clamp(value - step, target, value); }

    public static float approachDegrees(float value, float target, float step) { return approach(value, value + degreesDifference(value, target), step); }

    public static int sign(double value) { return value == 0 ? 0 : value > 0 ? 1 : -1; }

    public static float square(float value) { return value * value; }

    public static double square(double value) { return value * value; }

    public static int square(int value) { return value * value; }

    public static long square(long value) { return value * value; }

    public static double lengthSquared(double x, double y) { return x * x + y * y; }

    public static double length(double x, double y) { return Math.sqrt(lengthSquared(x, y)); }

    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static double length(double x, double y, double z) { return Math.sqrt(lengthSquared(x, y, z)); }

    public static float invSqrt(float value) { return 1.0F / (float) Math.sqrt(value); }

    public static double invSqrt(double value) { return 1.0 / Math.sqrt(value); }

    /**
     * This stub returns Math.atan2 exactly. Minecraft's version works from a lookup table, so its
     * results can differ in the last digits.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static double frac(double value) { return value - Math.floor(value); }

    public static float frac(float value) { return value - (float) Math.floor(value); }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }

    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }

    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }

    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }

    /**
     * Gives 1 for 0 and for negative input, unlike Minecraft, whose bit-smearing version gives 0
     * for 0. For 5 both give 8, since highestOneBit(4) << 1 is 8.
     */
    public static int smallestEncompassingPowerOfTwo(int value) { return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1; }

    public static boolean isPowerOfTwo(int value) { return value != 0 && (value & value - 1) == 0; }

    public static int ceillog2(int value) { return 32 - Integer.numberOfLeadingZeros(smallestEncompassingPowerOfTwo(value) - 1); }

    public static int log2(int value) { return 31 - Integer.numberOfLeadingZeros(value); }

    /**
     * Uses truncating division, so a negative value rounds toward zero: -5 with interval 4 gives 0
     * here. Minecraft divides with positiveCeilDiv and gives -4.
     */
    public static int roundToward(int value, int interval) { return (value + interval - 1) / interval * interval; }

    public static int positiveCeilDiv(int a, int b) { return -Math.floorDiv(-a, b); }

    public static int nextInt(RandomSource random, int min, int max) { return min >= max ? min : random.nextInt(max - min + 1) + min; }

    public static float nextFloat(RandomSource random, float min, float max) { return min >= max ? min : random.nextFloat() * (max - min) + min; }

    public static double nextDouble(RandomSource random, double min, double max) { return min >= max ? min : random.nextDouble() * (max - min) + min; }

    public static long getSeed(int x, int y, int z) {
        long seed = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }

    public static int color(float r, float g, float b) { return color(floor(r * 255.0F), floor(g * 255.0F), floor(b * 255.0F)); }

    public static int color(int r, int g, int b) { return (r << 8) + g << 8 | b; }

    /** Hue, saturation and value (0..1 each) as 0xRRGGBB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (int) (hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r, g, b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return clamp((int) (r * 255.0F), 0, 255) << 16 | clamp((int) (g * 255.0F), 0, 255) << 8 | clamp((int) (b * 255.0F), 0, 255);
    }

    public static int hsvToArgb(float hue, float saturation, float value, int alpha) { return alpha << 24 | hsvToRgb(hue, saturation, value); }

    public static int murmurHash3Mixer(int value) {
        value ^= value >>> 16;
        value *= -2048144789;
        value ^= value >>> 13;
        value *= -1028477387;
        return value ^ value >>> 16;
    }
}
