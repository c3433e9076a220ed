/*
 * Keeps a GenericStack list that reports slot changes for its source object through
 * InventoryChanges. set notifies only when the value actually differs. Inserts and removals notify
 * every index from the change point up to the larger of the old and new sizes, because later
 * entries shift. The convenience overloads and clear route through these overrides, so each
 * mutation notifies.
 */
package com.selnera.neoforge.inventory;

import appeng.api.stacks.GenericStack;

import com.selnera.inventory.InventoryChanges;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

public final class AE2SendList extends ArrayList<GenericStack> {
	private final Object source;

	public AE2SendList(Object source, Collection<GenericStack> entries) { super(entries); this.source = source; }
	/**
	 * Compares by identity.
	 */
	public boolean owns(Object owner) { return source == owner; }

	@Override public GenericStack set(int index, GenericStack value) {
		GenericStack old = super.set(index, value); if (!Objects.equals(old, value)) InventoryChanges.slotChanged(source, index); return old;
	}

	private void shifted(int from, int previousCount) {
		// Removing index 1 from 5 entries notifies 1 through 4, including index 4, which is now
		// past the end.
		for (int i = from; i < Math.max(size(), previousCount); i++) InventoryChanges.slotChanged(source, i);
	}

	@Override public boolean add(GenericStack value) { add(size(), value); return true; }

	@Override public void add(int index, GenericStack value) { int count = size(); super.add(index, value); shifted(index, count); }

	@Override public boolean addAll(Collection<? extends GenericStack> values) { return addAll(size(), values); }

	@Override public boolean addAll(int index, Collection<? extends GenericStack> values) {
		int count = size(); boolean changed = super.addAll(index, values); if (changed) shifted(index, count); return changed;
	}

	@Override public GenericStack remove(int index) { int count = size(); GenericStack removed = super.remove(index); shifted(index, count); return removed; }

	@Override public boolean remove(Object candidate) { int index = indexOf(candidate); if (index < 0) return false; remove(index); return true; }

	@Override protected void removeRange(int fromIndex, int toIndex) { int count = size(); super.removeRange(fromIndex, toIndex); shifted(fromIndex, count); }

	@Override public void clear() { removeRange(0, size()); }

	@Override public boolean removeIf(Predicate<? super GenericStack> filter) {
		// Compares a snapshot with the result to find the first changed index. Removing b from [a,
		// b, c] gives first = 1 and notifies 1 and 2.
		GenericStack[] before = toArray(GenericStack[]::new); boolean changed = super.removeIf(filter); int first = 0;
		while (first < before.length && first < size() && Objects.equals(before[first], get(first))) first++;
		// No notice is sent when every entry matches and the size is unchanged.
		if (first < before.length || first < size()) shifted(first, before.length); return changed;
	}
}
