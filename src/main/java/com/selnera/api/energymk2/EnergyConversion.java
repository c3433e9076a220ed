package com.selnera.api.energymk2;

/**
 * The fixed exchange rate between HE and foreign FE: {@code he * feRatio() == fe * heRatio()}.
 * Both ratios are whole and coprime, so the allocator can count HE and FE exactly on one scale.
 */
public final class EnergyConversion {

	/** Scale units per HE. */
	private static final long FE_RATIO = 1L;
	/** Scale units per FE, i.e. HE per FE while FE_RATIO is 1. */
	private static final long HE_RATIO = 4L;

	private EnergyConversion() {}

	public static long feRatio() {
		return FE_RATIO;
	}

	public static long heRatio() {
		return HE_RATIO;
	}

	/** The smallest FE amount that is a whole number of HE. */
	public static long feQuantum() {
		return FE_RATIO;
	}

	/** HE as FE, rounded down; saturates instead of overflowing. */
	public static long feFromHe(long he) {
		return he > Long.MAX_VALUE / FE_RATIO ? Long.MAX_VALUE / HE_RATIO : he * FE_RATIO / HE_RATIO;
	}

	/** FE as HE, rounded down; saturates instead of overflowing. */
	public static long heFromFe(long fe) {
		return fe > Long.MAX_VALUE / HE_RATIO ? Long.MAX_VALUE / FE_RATIO : fe * HE_RATIO / FE_RATIO;
	}
}
