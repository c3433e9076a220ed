package com.selnera.uninos.graph;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Shared arithmetic of the transfer rounds: proportional shares that never strand a remainder,
 * rotating cursors, and {@link Total}, an exact sum that does not overflow.
 */
public final class Distribution {

	private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);
	private static final BigInteger LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);

	private Distribution() {}

	/** An endpoint with the amount it offers or asks for. */
	public record Share<T>(T endpoint, long amount) {}

	/** Takes up to {@code amount} from a source and returns what it took. */
	@FunctionalInterface
	public interface Debit<T> {
		long take(T source, long amount);
	}

	/** Hands up to {@code amount} to an endpoint and returns what it accepted. */
	@FunctionalInterface
	public interface Sink<T> {
		long serve(T endpoint, long amount);
	}

	/** A cursor brought into {@code 0..size-1}; 0 for an empty list. */
	public static int normalizedCursor(int cursor, int size) {
		return size <= 0 ? 0 : Math.floorMod(cursor, size);
	}

	/**
	 * {@code budget * weight / totalWeight}, rounded down and capped at {@code cap}. Called in turn for
	 * every member while {@code totalWeight} shrinks by each member's weight, the last member gets
	 * all that is left.
	 */
	public static long weightedShare(long budget, long weight, long totalWeight, long cap) {
		if (budget <= 0L || weight <= 0L || totalWeight <= 0L || cap <= 0L) return 0L;
		if (weight >= totalWeight) return Math.min(budget, cap);
		long share = BigInteger.valueOf(budget).multiply(BigInteger.valueOf(weight)).divide(BigInteger.valueOf(totalWeight)).longValue();
		return Math.min(share, cap);
	}

	/** {@link #weightedShare(long, long, long, long)} over exact totals. */
	public static long weightedShare(Total budget, long weight, Total totalWeight, long cap) {
		if (budget.value.signum() <= 0 || weight <= 0L || totalWeight.value.signum() <= 0 || cap <= 0L) return 0L;
		BigInteger w = BigInteger.valueOf(weight);
		BigInteger share = w.compareTo(totalWeight.value) >= 0 ? budget.value : budget.value.multiply(w).divide(totalWeight.value);
		return share.compareTo(BigInteger.valueOf(cap)) >= 0 ? cap : share.longValue();
	}

	/**
	 * Debits {@code moved} of the {@code offered} supply from the origins, each in proportion to its
	 * share, starting at the rotating cursor {@code cursors[base]}.
	 *
	 * @return what the origins gave.
	 */
	public static <T> long debit(List<Share<T>> origins, long moved, long offered, int[] cursors, int base, Debit<T> take) {
		int size = origins.size();
		if (size == 0 || moved <= 0L) return 0L;
		int start = normalizedCursor(cursors[base], size);
		long left = moved, weight = offered, taken = 0L;
		for (int k = 0; k < size && left > 0L; k++) {
			Share<T> share = origins.get((start + k) % size);
			long want = k == size - 1 ? Math.min(left, share.amount()) : weightedShare(left, share.amount(), weight, Math.min(left, share.amount()));
			weight -= share.amount();
			if (want <= 0L) continue;
			long got = take.take(share.endpoint(), want);
			left -= got;
			taken += got;
		}
		// whatever a rounded share left behind goes to the origins that still hold some
		for (int k = 0; k < size && left > 0L; k++) {
			Share<T> share = origins.get((start + k) % size);
			long got = take.take(share.endpoint(), Math.min(left, share.amount()));
			left -= got;
			taken += got;
		}
		cursors[base] = (start + 1) % size;
		return taken;
	}

	/**
	 * Serves the tiers from the highest index down: each tier gets what the budget still holds, split
	 * over its members by their amounts. The budget shrinks and {@code credited} grows by what was
	 * accepted.
	 */
	public static <T> void serveTiersRemaining(@Nullable Bucket<T>[] tiers, Total budget, Total credited,
			int @Nullable [] cursors, int base, Sink<T> sink) {
		for (int t = tiers.length - 1; t >= 0; t--) {
			Bucket<T> bucket = tiers[t];
			if (bucket == null || bucket.size() == 0 || budget.isZero() || bucket.total.isZero()) continue;
			int size = bucket.size();
			int start = cursors == null ? 0 : normalizedCursor(cursors[base + t], size);
			Total weight = new Total().set(bucket.total);
			Total tierBudget = new Total().setMin(budget, bucket.total);
			for (int k = 0; k < size && !tierBudget.isZero(); k++) {
				int i = (start + k) % size;
				long amount = bucket.amount(i);
				long want = weightedShare(tierBudget, amount, weight, amount);
				weight.subtract(amount);
				if (want <= 0L) continue;
				long accepted = Math.min(want, Math.max(0L, sink.serve(bucket.endpoint(i), want)));
				tierBudget.subtract(accepted);
				budget.subtract(accepted);
				credited.add(accepted);
			}
			if (cursors != null) cursors[base + t] = (start + 1) % size;
		}
	}

	/** Endpoints with their amounts, and the exact sum of the amounts. */
	public static final class Bucket<T> {
		private final List<T> endpoints = new ArrayList<>();
		private long[] amounts = new long[4];
		/** Sum of the amounts. */
		public final Total total = new Total();

		public void add(T endpoint, long amount) {
			if (endpoints.size() == amounts.length) amounts = Arrays.copyOf(amounts, amounts.length * 2);
			amounts[endpoints.size()] = amount;
			endpoints.add(endpoint);
			total.add(amount);
		}

		public int size() {
			return endpoints.size();
		}

		public T endpoint(int index) {
			return endpoints.get(index);
		}

		public long amount(int index) {
			return amounts[index];
		}

		/** Sets one member's amount, keeping the total in step. */
		public void amount(int index, long amount) {
			total.add(amount).subtract(amounts[index]);
			amounts[index] = amount;
		}

		public void clear() {
			endpoints.clear();
			total.set(0L);
		}
	}

	/** An exact, unbounded sum; {@link #limit} reads it as a long, saturating. */
	public static final class Total implements Comparable<Total> {
		private BigInteger value = BigInteger.ZERO;

		public Total set(long v) {
			value = BigInteger.valueOf(v);
			return this;
		}

		public Total set(Total other) {
			value = other.value;
			return this;
		}

		public Total add(long v) {
			value = value.add(BigInteger.valueOf(v));
			return this;
		}

		public Total add(Total other) {
			value = value.add(other.value);
			return this;
		}

		public Total subtract(long v) {
			value = value.subtract(BigInteger.valueOf(v));
			return this;
		}

		public Total subtract(Total other) {
			value = value.subtract(other.value);
			return this;
		}

		/** Multiplies by {@code numerator / denominator}, rounding down. */
		public Total scale(long numerator, long denominator) {
			value = value.multiply(BigInteger.valueOf(numerator)).divide(BigInteger.valueOf(denominator));
			return this;
		}

		/** The smaller of two totals. */
		public Total setMin(Total a, Total b) {
			value = a.value.min(b.value);
			return this;
		}

		/** {@code amount * numerator / denominator}, rounding down; 0 for a zero denominator. */
		public Total proportional(Total amount, Total numerator, Total denominator) {
			value = denominator.value.signum() == 0 ? BigInteger.ZERO : amount.value.multiply(numerator.value).divide(denominator.value);
			return this;
		}

		public boolean isZero() {
			return value.signum() == 0;
		}

		/** The value as a long, saturating at the long range. */
		public long limit() {
			return clamp(value);
		}

		/** {@code this - other} as a long, saturating at the long range. */
		public long difference(Total other) {
			return clamp(value.subtract(other.value));
		}

		public Total copy() {
			return new Total().set(this);
		}

		@Override
		public int compareTo(Total other) {
			return value.compareTo(other.value);
		}

		private static long clamp(BigInteger v) {
			return v.compareTo(LONG_MAX) > 0 ? Long.MAX_VALUE : v.compareTo(LONG_MIN) < 0 ? Long.MIN_VALUE : v.longValue();
		}

		@Override
		public String toString() {
			return value.toString();
		}
	}
}
