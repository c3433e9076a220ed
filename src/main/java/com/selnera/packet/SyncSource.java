package com.selnera.packet;

/**
 * Something whose state is synced to clients: a root (a block entity) that publishes its units,
 * or a mutable value bound under an owner, to which it reports its changes with the mask and
 * units it was bound with.
 */
public interface SyncSource {

	/** Whether this source is bound: a root's fields are bound, a value has an owner. */
	boolean syncBound();

	/** Reports a change of the parts in {@code mask}. */
	void syncChanged(int mask);

	/** Reports a change of the parts in {@code mask}, limited to the given units. */
	void syncUnitsChanged(int mask, long units);

	/** Binds this value under {@code owner}. */
	void bindSync(SyncSource owner, int mask);

	/** Binds this value under {@code owner}, reporting its changes as the given units. */
	void bindSyncUnits(SyncSource owner, int mask, long units);

	/** Drops one binding under {@code owner}. */
	void unbindSync(SyncSource owner);

	/** Binds a mutable value held by this source under the given mask and units. */
	default void bindSyncValue(Object value, int mask, long units) {
		SyncBindings.bindUnits(this, value, mask, units);
	}
}
