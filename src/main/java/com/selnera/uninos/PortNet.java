package com.selnera.uninos;

import com.selnera.uninos.graph.NodeNetwork;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * A rounded network: the graph-built conductor islands plus every port endpoint it touches,
 * unioned together. All ports a PortNet touches belong to one provider type by construction.
 */
public final class PortNet<D> {

	/** The shared provider type (reference identity) of every port on this net. */
	public final INetworkProvider type;
	/** Graph islands joined into this net (empty for a port-only net). */
	public final List<NodeNetwork<D>> nets = new ArrayList<>(2);
	/** Port nodes joined into this net. */
	public final List<PortNode> ports = new ArrayList<>(2);

	/** Receiver / provider entry buffers, cleared whenever a cached net is reused. */
	public final ReferenceOpenHashSet<Object> receiverEntries = new ReferenceOpenHashSet<>();
	public final ReferenceOpenHashSet<Object> providerEntries = new ReferenceOpenHashSet<>();

	public long tracker;

	public @Nullable Object fluidGather;

	/**
	 * Package-private, so nets are only built by PortNodes.
	 */
	PortNet(INetworkProvider type) {
		this.type = type;
	}

	/**
	 * Wakeup cursor arrays live on the net's first graph island; port-only nets keep them on their
	 * first port instead. The array is reallocated whenever the requested size changes.
	 */
	public int[] receiverCursors(int size) {
		if (!nets.isEmpty()) {
			NodeNetwork<D> primary = nets.get(0);
			// The cursor array is reused while the size stays the same, so cursor values persist
			// across rounds; a size change reallocates it and resets every cursor to zero.
			if (primary.receiverCursors == null || primary.receiverCursors.length != size) primary.receiverCursors = new int[size];
			return primary.receiverCursors;
		}
		// A port-only net always has at least one port, since nets builds every net from an island
		// or a port, so get(0) cannot fail here.
		PortNode port = ports.get(0);
		if (port.receiverCursors == null || port.receiverCursors.length != size) port.receiverCursors = new int[size];
		return port.receiverCursors;
	}

	/** See {@link #receiverCursors}. */
	public int[] providerCursors(int size) {
		if (!nets.isEmpty()) {
			NodeNetwork<D> primary = nets.get(0);
			if (primary.providerCursors == null || primary.providerCursors.length != size) primary.providerCursors = new int[size];
			return primary.providerCursors;
		}
		PortNode port = ports.get(0);
		if (port.providerCursors == null || port.providerCursors.length != size) port.providerCursors = new int[size];
		return port.providerCursors;
	}
}
