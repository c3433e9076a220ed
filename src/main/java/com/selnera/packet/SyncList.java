/*
 * Reports changes made through add, set, remove and clear to the owner the list is bound under.
 * The list keeps one owner, ORs together the masks and units of every binding, and counts bindings
 * so that only the last unbind detaches it.
 */
package com.selnera.packet;

import java.util.ArrayList;

/**
 * A list held in a synced field: adding, replacing or removing an element reports a change to the
 * owner it is bound under, with the mask and units of its binding.
 */
public final class SyncList<E> extends ArrayList<E> implements SyncSource {

	private SyncSource owner;
	private int mask;
	/**
	 * Counts bindSyncUnits calls not yet matched by unbindSync; the owner, mask and units are
	 * cleared only when it drops to zero.
	 */
	private int bindings;
	private long units;

	@Override
	public boolean add(E element) {
		super.add(element);
		syncChanged(mask);
		return true;
	}

	@Override
	public E set(int index, E element) {
		E previous = super.set(index, element);
		if (previous != element) syncChanged(mask);
		return previous;
	}

	@Override
	public E remove(int index) {
		E removed = super.remove(index);
		syncChanged(mask);
		return removed;
	}

	@Override
	public E removeLast() {
		return remove(size() - 1);
	}

	@Override
	public void clear() {
		boolean changed = !isEmpty();
		super.clear();
		if (changed) syncChanged(mask);
	}

	@Override
	public boolean syncBound() {
		return owner != null;
	}

	@Override
	public void syncChanged(int mask) {
		if (owner == null) return;
		// With no units bound, the owner gets a plain change under the bound mask; otherwise it
		// gets a unit change. The mask passed in is ignored either way.
		if (units == 0L) owner.syncChanged(this.mask);
		else owner.syncUnitsChanged(this.mask, units);
	}

	@Override
	public void syncUnitsChanged(int mask, long units) {
		syncChanged(mask);
	}

	@Override
	public void bindSync(SyncSource owner, int mask) {
		bindSyncUnits(owner, mask, 0L);
	}

	@Override
	public void bindSyncUnits(SyncSource owner, int mask, long units) {
		if (this.owner != null && this.owner != owner) throw new IllegalStateException("Mutable sync state has two owners");
		this.owner = owner;
		this.mask |= mask;
		this.units |= units;
		bindings++;
	}

	@Override
	public void unbindSync(SyncSource owner) {
		if (--bindings != 0) return;
		this.owner = null;
		this.mask = 0;
		this.units = 0L;
	}
}
