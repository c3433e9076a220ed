package com.selnera.tileentity.network;

/**
 * How many wires a pylon carries; only pylons of the same kind can be wired together.
 */
public enum ConnectionType {
	/** One wire: the small pylon and the connectors. */
	SINGLE,
	/** Three wires: the medium pylons. */
	TRIPLE,
	/** Four wires: the large pylon and the substation. */
	QUAD
}
