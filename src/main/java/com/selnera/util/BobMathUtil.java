package com.selnera.util;

/** Small number helpers for displays. */
public final class BobMathUtil {

	private BobMathUtil() {}

	/** The shared one-second blink. */
	public static boolean getBlink() {
		return Blink.lit();
	}

	/** {@code value} compacted with a metric suffix. */
	public static String getShortNumber(long value) {
		return NumberFormatter.formatCompact(value);
	}

	/** The largest of the values. */
	public static long max(long first, long... rest) {
		long max = first;
		for (long value : rest) max = Math.max(max, value);
		return max;
	}
}
