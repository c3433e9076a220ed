package com.selnera.api.energymk2;

import it.unimi.dsi.fastutil.longs.LongSet;

/**
 * One terminal of a cross-mod wire.
 */
public abstract class ForeignEnergyNode {
	public enum Kind { CONSUMER, TRANSIT, STORAGE }

	/** Returns the relation represented by this endpoint. */
	public abstract Kind kind();

	/**
	 * Endpoints with equal identity are treated as the same endpoint.
	 */
	public abstract Object identity();

	/**
	 * Whether this endpoint has acceptors besides the given NTM positions.
	 */
	public boolean otherAcceptors(LongSet ntmPositions) {
		// Defaults to true, so an endpoint that cannot tell is assumed to have other acceptors.
		return true;
	}

	/** Maximum accepted FE/tick. */
	public long inputLimitFe() {
		// Long.MAX_VALUE means no input limit unless a subclass narrows it.
		return Long.MAX_VALUE;
	}

	/** Maximum supplied FE/tick. */
	public long outputLimitFe() {
		return Long.MAX_VALUE;
	}

	/** Current exportable FE. */
	public long stockFe() { return 0L; }
	/** Receivable FE capacity for routing. */
	public long capacityFe() { return 0L; }
	/** Requested FE, or -1 when unknown. */
	public long demandFe() { return -1L; }
	/** Already emitted FE/tick. */
	public long emittedFe() { return 0L; }

	/**
	 * Hook to clamp a probed insert amount; the default passes the probe through unchanged.
	 */
	public long towardLimitFe(long probedInsert) {
		return probedInsert;
	}

	/**
	 * Hook to clamp a probed extract amount; the default passes the probe through unchanged.
	 */
	public long fromLimitFe(long probedExtract) {
		return probedExtract;
	}
}
