package com.selnera.uninos.graph;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * One cell of a {@link LevelNodeGraph}: its position, data, open sides, remote links and the
 * network it currently belongs to.
 */
public final class GraphNode<D> {

	/** {@code BlockPos.asLong()} of the cell. */
	public final long posKey;
	public D data;
	/** Open sides, one bit per {@link Direction} ordinal. */
	int mask;
	/** Cells linked to this one regardless of adjacency (pylons, pipe anchors); null when none. */
	public @Nullable LongOpenHashSet remoteLinks;
	/** Probe state of the faces that may touch endpoints; null until first probed. */
	public @Nullable EdgeFaces ef;
	/** Whether the cell itself counts as an endpoint face (face index 6). */
	boolean selfEndpoint;
	public NodeNetwork<D> net;

	GraphNode(long posKey, D data, int mask) {
		this.posKey = posKey;
		this.data = data;
		this.mask = mask & 63;
	}

	public boolean hasRemoteLinks() {
		return remoteLinks != null && !remoteLinks.isEmpty();
	}

	public boolean isOpen(Direction side) {
		return (mask & 1 << side.ordinal()) != 0;
	}

	public int mask() {
		return mask;
	}
}
