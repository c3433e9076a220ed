/*
 * Blink phase from game ticks: lit for the first 10 of every 20.
 */
package com.selnera.util;

public final class Blink {

	private static final long PERIOD_TICKS = 20;
	private static final long LIT_TICKS = 10;

	private Blink() {
	}

	public static boolean lit() {
		return GameTime.ticks() % PERIOD_TICKS < LIT_TICKS;
	}
}
