package com.selnera.handler.resistance;

import com.selnera.api.entity.DamageResistanceProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/**
 * One immutable threshold+resistance rule set.
 * <p>
 * Rules are keyed on the incoming {@link net.minecraft.world.damagesource.DamageSource}. A
 * profile may match:
 * <ol>
 * <li>an exact damage-type message id ({@code exact})</li>
 * <li>a coarse {@link DamageCategory} ({@code categories})</li>
 * <li>a fallback ({@code fallback}), which means "any otherwise unmatched damage", but never damage that bypasses
 * armor</li>
 * </ol>
 * and the matching rule with the most specific key applies. Entries absent from a profile simply don't protect against
 * that damage: a set that only registers {@code PHYS} leaves fire hitting the full value.
 * <p>
 * Each rule carries both a threshold (flat reduction) and a resistance (fraction).
 */
public final class DamageResistanceProfile {

	private final Map<String, DamageResistanceProvider.Protection> exact;
	private final DamageResistanceProvider.@Nullable Protection[] byCategory;
	private final DamageResistanceProvider.@Nullable Protection fallback;

	/** Tooltip rows precomputed at build; {@link DamageResistanceHandler} appends them verbatim. */
	private final String[] lineKeys;
	private final String[] lineValues;

	private DamageResistanceProfile(final Builder builder) {
		// Copied so later builder calls cannot change a built profile.
		this.exact = new HashMap<>(builder.exact);

		// Indexed by ordinal, so the array follows the enum's size. Unset categories stay null.
		this.byCategory = new DamageResistanceProvider.Protection[DamageCategory.values().length];
		builder.categories.forEach((category, entry) -> this.byCategory[category.ordinal()] = entry);

		this.fallback = builder.fallback;

		// Tooltip order: categories, then exact entries, then the fallback line
		final int lines = builder.categories.size() + builder.exact.size() + (this.fallback != null ? 1 : 0);
		this.lineKeys = new String[lines];
		this.lineValues = new String[lines];

		int line = 0;

		for (final var entry : builder.categories.entrySet()) {
			line = line(line, entry.getKey().translationKey(), entry.getValue());
		}
		for (final var entry : builder.exact.entrySet()) {
			line = line(line, "damage.exact." + entry.getKey(), entry.getValue());
		}

		// The returned index is not needed after the last line.
		if (fallback != null) line(line, "damage.other", fallback);
	}

	private int line(final int at, final String key, final DamageResistanceProvider.Protection entry) {
		this.lineKeys[at] = key;
		// Example: threshold 2.0 and resistance 0.25 render ": 2.0/25%". The int cast truncates,
		// so 0.333 shows 33%.
		this.lineValues[at] = ": " + entry.threshold() + "/" + (int) (entry.resistance() * 100.0F) + "%";

		return at + 1;
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The effective match: exact id first, then the category, then the fallback unless the source bypasses armor.
	 *
	 * @param messageId   already lowercased damage-type message id of the incoming hit
	 * @param category    the mapped category, or {@code null} when none matched
	 * @param bypassesArmor the source bypasses armor and can therefore not use the fallback
	 */
	@SuppressWarnings("DataFlowIssues")
	DamageResistanceProvider.@Nullable Protection against(final String messageId, @Nullable final DamageCategory category, final boolean bypassesArmor) {
		DamageResistanceProvider.Protection entry;

		// Skips the map lookup for profiles without exact entries.
		if (!this.exact.isEmpty()) {
			entry = this.exact.get(messageId);
			if (entry != null) return entry;
		}

		if (category != null) {
			entry = this.byCategory[category.ordinal()];
			if (entry != null) return entry;
		}

		// Category entries still apply to bypass-armor sources; only the fallback is withheld.
		return bypassesArmor ? null : this.fallback;
	}

	int lineCount() {
		return this.lineKeys.length;
	}

	String lineKey(final int line) {
		return this.lineKeys[line];
	}

	String lineValue(final int line) {
		return this.lineValues[line];
	}

	/** Mutable staging for {@link #builder()}; each entry is validated as it is added. */
	public static final class Builder {

		private final Map<DamageCategory, DamageResistanceProvider.Protection> categories = new LinkedHashMap<>();
		private final Map<String, DamageResistanceProvider.Protection> exact = new LinkedHashMap<>();
		private DamageResistanceProvider.@Nullable Protection fallback;

		private Builder() {}

		public Builder category(final DamageCategory category, final float threshold, final float resistance) {
			// Re-adding a category replaces its value. LinkedHashMap keeps the first insertion
			// position, so tooltip order does not change.
			this.categories.put(category, entry(threshold, resistance));
			return this;
		}

		/** Exact damage-type message id, e.g. {@code radiation}. */
		public Builder exact(final String messageId, final float threshold, final float resistance) {
			// Lowercased with Locale.ROOT to match the handler's lowercased lookup id. Ids
			// differing only in case replace each other.
			this.exact.put(messageId.toLowerCase(Locale.ROOT), entry(threshold, resistance));
			return this;
		}

		/** Non-bypass damage that matched neither an exact id nor a category. */
		public Builder fallback(final float threshold, final float resistance) {
			this.fallback = entry(threshold, resistance);
			return this;
		}

		public DamageResistanceProfile build() {
			return new DamageResistanceProfile(this);
		}

		/** {@code resistance} is a fraction in [0, 1], not a percentage. NaN values are rejected. */
		private static DamageResistanceProvider.Protection entry(final float threshold, final float resistance) {
			// NaN fails ">= 0", so the negated test rejects it; infinity is excluded explicitly.
			if (!(threshold >= 0 && threshold != Float.POSITIVE_INFINITY)) {
				throw new IllegalArgumentException("Damage threshold " + threshold + " is not a finite value >= 0");
			}
			// The negated form also rejects NaN.
			if (!(resistance >= 0 && resistance <= 1)) {
				throw new IllegalArgumentException("Damage resistance " + resistance + " is outside [0, 1]");
			}

			return new DamageResistanceProvider.Protection(threshold, resistance);
		}
	}
}
