package com.selnera.uninos.graph;

import it.unimi.dsi.fastutil.longs.LongArrayList;

/**
 * A run of cells sharing one data value that a network keeps apart from its single nodes.
 */
public final class GraphSegment<D> {

	public final D data;
	private final LongArrayList cells = new LongArrayList();

	public GraphSegment(D data) {
		this.data = data;
	}

	public int cellCount() {
		return cells.size();
	}

	public long cellAt(int index) {
		return cells.getLong(index);
	}

	public void add(long cell) {
		cells.add(cell);
	}
}
