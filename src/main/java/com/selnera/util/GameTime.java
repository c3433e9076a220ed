package com.selnera.util;

import net.minecraft.world.level.Level;

/**
 * Clocks for animations and blinking: wall time, a monotonic clock, and a level's game time in
 * milliseconds.
 */
public final class GameTime {

	/** One game tick in milliseconds. */
	private static final long TICK_MILLIS = 50L;

	private GameTime() {}

	/** Wall-clock milliseconds. */
	public static long millis() {
		return System.currentTimeMillis();
	}

	/** The level's game time in milliseconds, 50 per tick. */
	public static long millis(Level level) {
		return level.getGameTime() * TICK_MILLIS;
	}

	/** Monotonic milliseconds, unaffected by clock changes. */
	public static long now() {
		return System.nanoTime() / 1_000_000L;
	}

	/** The monotonic clock in 50 ms ticks. */
	public static long ticks() {
		return now() / TICK_MILLIS;
	}
}
