/*
 * Holds this tick's quotas for each edge between a native node and a foreign endpoint: two slots
 * per edge, even for toward the foreign side and odd for from it, each with initial and remaining
 * amounts. Foreign callers look up a slot by packed position and side, then reserve and refund
 * against remaining, where cost charges heRatio units per FE. Each change is logged so it can be
 * rolled back to a checkpoint until committed clears the log.
 */
package com.selnera.api.energymk2;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Arrays;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** Per-tick FE quotas for the edges between NTM nodes and foreign endpoints. */
public final class MixedEnergyPlan {
	final Object[] foreign;
	final int natives;
	final int[] nativeOf, foreignOf;
	final long[] initial, remaining, localReserve, reserveExports;
	private final Long2ObjectOpenHashMap<int[]> ports = new Long2ObjectOpenHashMap<>();
	/** Loader transaction participant. */
	public @Nullable Object loaderStaging;
	boolean active = true;
	private int[] undoSlot = new int[16];
	private long[] undoAmount = new long[16];
	private int undoSize;

	MixedEnergyPlan(int natives, Object[] foreign, int[] nativeOf, int[] foreignOf) {
		this.natives = natives;
		this.foreign = foreign;
		this.nativeOf = nativeOf;
		this.foreignOf = foreignOf;
		initial = new long[nativeOf.length * 2];
		remaining = new long[nativeOf.length * 2];
		localReserve = new long[natives];
		reserveExports = new long[natives];
	}

	static int slot(int edge, boolean toForeign) {
		return edge * 2 + (toForeign ? 0 : 1);
	}

	static long toHeCeil(long feQuota) {
		long divisor = EnergyConversion.feRatio();
		// Rounds up, e.g. 10 with a ratio of 4 gives 3.
		return feQuota / divisor + (feQuota % divisor == 0 ? 0 : 1);
	}

	private static long cost(long fe, long remaining) {
		long ratio = EnergyConversion.heRatio();
		// When fe*ratio would exceed remaining, the whole remainder is charged instead, so
		// remaining never goes negative and the product never overflows; with remaining 10 and
		// ratio 4, fe 2 costs 8 and fe 3 costs 10.
		return fe > remaining / ratio ? remaining : fe * ratio;
	}

	void port(long pos, Direction sourceSide, int edge) {
		int[] sides = ports.get(pos);
		if (sides == null) {
			// Six entries are indexed by Direction ordinal, with -1 where no edge is attached; a
			// repeated pos and side overwrites the earlier edge.
			ports.put(pos, sides = new int[6]);
			Arrays.fill(sides, -1);
		}
		sides[sourceSide.ordinal()] = edge;
	}

	void quota(int slot, long fe) {
		remaining[slot] = initial[slot] = fe;
	}

	/** Resolves a source-side endpoint and buy/sell direction. */
	public int slot(long pos, Direction sourceSide, boolean toForeign) {
		// An inactive plan, an unknown position or an unset side all resolve to -1, which
		// availableFe treats as zero.
		if (!active) {
			return -1;
		}
		int[] sides = ports.get(pos);
		int edge = sides == null ? -1 : sides[sourceSide.ordinal()];
		return edge < 0 ? -1 : slot(edge, toForeign);
	}

	/** Remaining quota in FE, rounded up. */
	public long availableFe(int slot) {
		if (slot < 0) {
			return 0;
		}
		long numerator = remaining[slot];
		long divisor = EnergyConversion.heRatio();
		return numerator / divisor + (numerator % divisor == 0 ? 0 : 1);
	}

	/** Reserves an exact FE quota before calling an arbitrary foreign insert. */
	public long reserveFe(int slot, long fe) {
		// The old value is logged before the debit so rollback can restore it.
		record(slot, remaining[slot]);
		long debit = cost(fe, remaining[slot]);
		remaining[slot] -= debit;
		return debit;
	}

	public void refund(int slot, long reservedFe, long exactAcceptedFe) {
		// The accepted FE is priced the same way, capped at what was reserved; only the unaccepted
		// difference is returned, and it is logged.
		long accepted = cost(exactAcceptedFe, reservedFe);
		if (accepted == reservedFe) {
			return;
		}
		record(slot, remaining[slot]);
		remaining[slot] += reservedFe - accepted;
	}

	void take(int slot, long fe) {
		if (slot >= 0 && fe > 0) {
			remaining[slot] -= cost(fe, remaining[slot]);
		}
	}

	private void record(int slot, long before) {
		if (undoSize == undoSlot.length) {
			undoSlot = Arrays.copyOf(undoSlot, undoSize * 2);
			undoAmount = Arrays.copyOf(undoAmount, undoSize * 2);
		}
		undoSlot[undoSize] = slot;
		undoAmount[undoSize++] = before;
	}

	/** Captures the current reservation state. */
	public int checkpoint() { return undoSize; }
	/** Restores reservations to a checkpoint. */
	public void rollback(int checkpoint) {
		while (undoSize > checkpoint) {
			// Entries are undone newest first, so a slot touched twice ends at its value from
			// before the checkpoint.
			remaining[undoSlot[--undoSize]] = undoAmount[undoSize];
		}
	}

	/** Collapses the undo history after the tick commits. */
	public void committed() {
		undoSize = 0;
	}

	long incoming(int node) {
		long limit = 0;
		for (int edge = 0; edge < nativeOf.length; edge++) {
			if (nativeOf[edge] == node) {
				// Converts each inbound slot's remainder with toHeCeil and sums the results,
				// saturating at Long.MAX_VALUE.
				long fe = toHeCeil(remaining[slot(edge, false)]);
				limit = Long.MAX_VALUE - limit < fe ? Long.MAX_VALUE : limit + fe;
			}
		}
		return limit;
	}

	/** Sums the quota consumed across all edges of a foreign node, in FE. */
	long consumedFe(int node, boolean toForeign) {
		long fe = 0;
		for (int edge = 0; edge < foreignOf.length; edge++) {
			if (foreignOf[edge] == node) {
				int slot = slot(edge, toForeign);
				long consumed = initial[slot] - remaining[slot];
				fe = Long.MAX_VALUE - fe < consumed ? Long.MAX_VALUE : fe + consumed;
			}
		}
		// The saturated sum is divided by heRatio with truncation.
		return fe / EnergyConversion.heRatio();
	}
}
