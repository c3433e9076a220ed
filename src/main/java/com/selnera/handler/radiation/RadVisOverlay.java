/*
 * Keeps only the newest radiation snapshot handed to it, each call to accept replacing the one
 * before.
 */
package com.selnera.handler.radiation;

import org.jspecify.annotations.Nullable;

/** The client's latest radiation visualisation snapshot. */
public final class RadVisOverlay {

	/**
	 * Volatile, so a snapshot stored on one thread is visible to other threads.
	 */
	private static volatile @Nullable RadVisSnapshot current;

	private RadVisOverlay() {}

	public static void accept(RadVisSnapshot snapshot) {
		current = snapshot;
	}
}
