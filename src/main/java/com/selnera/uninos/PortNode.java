package com.selnera.uninos;

import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/**
 * A provider-owned endpoint registered into the shared overlay, anchored on host block positions.
 * Each connection is an oriented offer: the port may reach the cell of the connection through the
 * connection's side.
 */
public final class PortNode {

	public final INetworkProvider type;
	/** Host block cells this port lives on (packed longs). */
	public final long[] positions;
	/** Connection cells with their directions, as the provider declared them. */
	public final DirPos[] connections;
	/** Packed-long cells of {@link #connections}, index for index. */
	final long[] conCells;

	/** Owners registered with this port as receivers. */
	public final ReferenceOpenHashSet<Object> receivers = new ReferenceOpenHashSet<>(2);
	/** Owners registered with this port as providers. */
	public final ReferenceOpenHashSet<Object> providers = new ReferenceOpenHashSet<>(2);

	/** Set when the port is destroyed. */
	public boolean expired;
	/** The port net this port was last assigned to. */
	public @Nullable PortNet<?> net;

	/** Wakeup cursors used when this port anchors a port-only net. */
	int[] receiverCursors;
	int[] providerCursors;

	public PortNode(INetworkProvider type, BlockPos[] positions, DirPos[] connections) {
		this.type = type;
		// Positions are packed to longs once here, so registry lookups compare longs rather than
		// BlockPos objects.
		this.positions = new long[positions.length];
		for (int i = 0; i < positions.length; i++) {
			this.positions[i] = positions[i].asLong();
		}
		// The connections array is kept as passed and not copied, so conCells only match it while
		// the caller leaves it unchanged.
		this.connections = connections;
		this.conCells = new long[connections.length];
		for (int i = 0; i < connections.length; i++) {
			this.conCells[i] = connections[i].getPos().asLong();
		}
	}

	/** Whether this port connects to {@code cell} through side {@code d}. */
	public boolean connectsTo(long cell, ForgeDirection d) {
		for (int i = 0; i < conCells.length; i++) {
			// The cell and the side must both match: a port offering a cell through one side does
			// not reach that cell through any other side.
			if (conCells[i] == cell && connections[i].getDir() == d) return true;
		}
		return false;
	}
}
