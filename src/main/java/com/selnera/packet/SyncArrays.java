package com.selnera.packet;

/** Array edits of synced arrays, reported to their owner. */
public final class SyncArrays {

	private SyncArrays() {}

	/** {@link System#arraycopy}, then reports the change under {@code mask}. */
	public static void copy(SyncSource owner, int mask, Object source, int sourceIndex, Object target, int targetIndex, int length) {
		System.arraycopy(source, sourceIndex, target, targetIndex, length);
		if (length > 0) owner.syncChanged(mask);
	}
}
