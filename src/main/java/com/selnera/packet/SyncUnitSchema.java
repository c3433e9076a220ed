package com.selnera.packet;

import io.netty.buffer.ByteBuf;

/**
 * A sync root whose state is split into numbered units (bits of a long), each written and read on
 * its own, so a change sends only the units it touched.
 */
public interface SyncUnitSchema {

	/** The units this schema has, one bit each. */
	long syncUnitMask();

	void writeSyncUnit(int unit, ByteBuf buffer);

	/** Reads what {@link #writeSyncUnit} wrote for the same unit, byte for byte. */
	void readSyncUnit(int unit, ByteBuf buffer);

	/** Writes what the initial state carries after the units. */
	default void writeInitialExtras(ByteBuf buffer) {}

	default void readInitialExtras(ByteBuf buffer) {}

	/** Whether the initial state holds exactly the units, so deltas may build on it. */
	default boolean initialMatchesSyncUnits() {
		return true;
	}

	/** Called once a full state has been read. */
	default void afterInitialSyncUnits() {}

	/** Called once the given units of a delta have been read. */
	default void afterSyncUnits(long units) {}

	/**
	 * Called on a replay server once recorded units have been read ({@code initial}: a saved full
	 * state); true asks for the state to be sent again once playback has caught up.
	 */
	default boolean afterRelayedSyncUnits(long units, boolean initial) {
		return false;
	}
}
