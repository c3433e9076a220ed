package com.selnera.uninos.graph;

/**
 * Per-node probe state of the seven faces (six sides in {@code Direction} order, then the cell
 * itself at index 6): which were probed, which touch an endpoint, the two endpoint roles found
 * there, and what the endpoint family cached for each face.
 */
public final class EdgeFaces {

	/** Faces that touch an endpoint. */
	public int activeMask;
	/** Faces probed since they were last invalidated. */
	public int probedMask;
	/** Role bits of the family that probed the faces (providers / receivers). */
	public int roleA, roleB;
	/** Whatever the probing family keeps per face. */
	public final Object[] attachments = new Object[7];

	/** Forgets face {@code face}: no endpoint, no roles, no cached attachment. */
	public void drop(int face) {
		int bit = 1 << face;
		activeMask &= ~bit;
		roleA &= ~bit;
		roleB &= ~bit;
		if (attachments[face] instanceof GatherFace<?, ?, ?> gf) gf.disarm();
		attachments[face] = null;
	}

	/** Marks face {@code face} for another probe. */
	void stale(int face) {
		probedMask &= ~(1 << face);
	}
}
