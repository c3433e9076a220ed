package com.selnera.uninos.graph;

import com.selnera.uninos.PortNet;

import it.unimi.dsi.fastutil.objects.ReferenceLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * One connected island of a {@link LevelNodeGraph}. It keeps its identity while it grows, loses
 * cells or swallows other islands, so the per-network state below survives such changes.
 */
public final class NodeNetwork<D> {

	public final ReferenceLinkedOpenHashSet<GraphNode<D>> nodes = new ReferenceLinkedOpenHashSet<>();
	public final List<GraphSegment<D>> segments = new ArrayList<>(0);

	/** Amount moved through this network in the last round. */
	public long tracker;
	/** Cache of the owning family, dropped whenever the network's cells change. */
	public @Nullable Object attachment;
	/** Reusable fluid round state. */
	public @Nullable Object fluidGather;
	/** The port net this island was last rounded in. */
	public @Nullable PortNet<D> portNet;
	/** Wakeup cursors of the rounds, see {@link PortNet#receiverCursors}. */
	public int[] receiverCursors;
	public int[] providerCursors;

	/** Nodes whose faces wait for a probe. */
	final ReferenceLinkedOpenHashSet<GraphNode<D>> stale = new ReferenceLinkedOpenHashSet<>();

	public int nodeCount() {
		return nodes.size();
	}

	/** All cells, in nodes and segments. */
	public int size() {
		int size = nodes.size();
		for (GraphSegment<D> segment : segments) size += segment.cellCount();
		return size;
	}
}
