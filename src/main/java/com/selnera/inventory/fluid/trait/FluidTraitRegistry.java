package com.selnera.inventory.fluid.trait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jspecify.annotations.Nullable;

/**
 * The trait vocabulary: every kind of fluid trait NTM knows, keyed by a
 * unique name.
 *
 * <p>Insertion is expressed as "after trait X", while names and trait classes
 * form explicit bidirectional lookup maps after construction.
 */
public final class FluidTraitRegistry {

	/**
	 * One registration: a unique name paired with a unique trait class.
	 */
	private record Entry(String name, Class<? extends FluidTrait> kind) {}

	/**
	 * An immutable view of the registry; it is replaced whole, never edited, so readers of the
	 * volatile field see one consistent set of maps.
	 */
	private record Snapshot(List<Entry> entries,
	                        Map<String, Class<? extends FluidTrait>> byName,
	                        Map<Class<? extends FluidTrait>, String> byKind,
	                        List<Class<? extends FluidTrait>> kinds) {

		/**
		 * Builds all lookups from the ordered entries and throws on a repeated name or a repeated
		 * class, so both maps stay one-to-one.
		 */
		static Snapshot of(List<Entry> entries) {
			LinkedHashMap<String, Class<? extends FluidTrait>> byName = new LinkedHashMap<>();
			HashMap<Class<? extends FluidTrait>, String> byKind = new HashMap<>();
			ArrayList<Class<? extends FluidTrait>> kinds = new ArrayList<>();
			for (Entry entry : entries) {
				// The name is checked first, so a duplicate name reports the name even when the
				// class is also a duplicate.
				if (byName.putIfAbsent(entry.name(), entry.kind()) != null) {
					throw new IllegalStateException("trait name '" + entry.name() + "' is already registered");
				}
				// putIfAbsent leaves the first name in place, so the message below reports the
				// name that already holds the class.
				if (byKind.putIfAbsent(entry.kind(), entry.name()) != null) {
					throw new IllegalStateException(entry.kind().getName()
							+ " is already registered as '" + byKind.get(entry.kind()) + "'");
				}
				kinds.add(entry.kind());
			}
			// byName stays a LinkedHashMap wrapped read-only so names() keeps canonical order;
			// byKind needs no order and is copied.
			return new Snapshot(List.copyOf(entries),
					Collections.unmodifiableMap(byName),
					Map.copyOf(byKind),
					List.copyOf(kinds));
		}
	}

	/**
	 * Canonical trait order, which is also the tooltip order. Use
	 * {@link #insertAfter} when a new kind has a semantic neighbor.
	 */
	private static volatile Snapshot snapshot = Snapshot.of(List.of(
		new Entry("corrosive", CorrosiveTrait.class),
		new Entry("flammable", FlammableTrait.class),
		new Entry("combustible", CombustibleTrait.class),
		new Entry("polluting", PollutingTrait.class),
		new Entry("heatable", HeatableTrait.class),
		new Entry("coolable", CoolableTrait.class),
		new Entry("pwrmoderator", ReactorModeratorTrait.class),
		new Entry("poison", PoisonTrait.class),
		new Entry("toxin", ToxinTrait.class),
		new Entry("ventradiation", RadiationReleaseTrait.class),
		new Entry("pheromone", PheromoneTrait.class),
		new Entry("gaseous", FluidTraitSimple.FT_Gaseous.class),
		new Entry("gaseous_art", FluidTraitSimple.FT_Gaseous_ART.class),
		new Entry("liquid", FluidTraitSimple.FT_Liquid.class),
		new Entry("viscous", FluidTraitSimple.FT_Viscous.class),
		new Entry("plasma", FluidTraitSimple.FT_Plasma.class),
		new Entry("amat", FluidTraitSimple.FT_Amat.class),
		new Entry("leadcontainer", FluidTraitSimple.FT_LeadContainer.class),
		new Entry("delicious", FluidTraitSimple.FT_Delicious.class),
		new Entry("noid", FluidTraitSimple.FT_NoID.class),
		new Entry("nocontainer", FluidTraitSimple.FT_NoContainer.class),
		new Entry("unsiphonable", FluidTraitSimple.FT_Unsiphonable.class),
		new Entry("canister", CD_Canister.class),
		new Entry("gastank", CD_Gastank.class)));

	private FluidTraitRegistry() {}

	/**
	 * Insert {@code kind} immediately after the anchor trait; throws when the
	 * anchor is not registered.
	 */
	public static synchronized void insertAfter(String anchor, String name, Class<? extends FluidTrait> kind) {
		// Copy-on-write: the old snapshot stays valid for concurrent readers until the new one is
		// published.
		ArrayList<Entry> entries = new ArrayList<>(snapshot.entries());
		int at = 0;
		while (at < entries.size() && !entries.get(at).name().equals(anchor)) at++;
		// The anchor was not found; nothing is published and the registry stays unchanged.
		if (at == entries.size()) {
			throw new IllegalStateException("anchor trait '" + anchor + "' for '" + name + "' is not registered");
		}
		// Placed right after the anchor, ahead of anything inserted earlier after the same anchor.
		entries.add(at + 1, new Entry(name, kind));
		// If the name or class is already present, Snapshot.of throws before this assignment and
		// the old snapshot stays.
		snapshot = Snapshot.of(entries);
	}

	/** The trait kind registered under {@code name}, or null when nothing is. */
	public static @Nullable Class<? extends FluidTrait> kind(String name) {
		// Reads the volatile field once, so the lookup uses one consistent snapshot.
		return snapshot.byName().get(name);
	}

	/** The registered name of {@code kind}, or null when it was never registered. */
	public static @Nullable String nameOf(Class<? extends FluidTrait> kind) {
		return snapshot.byKind().get(kind);
	}

	/** The registered trait names, in canonical order. Read-only. */
	public static Set<String> names() {
		// The key set of an unmodifiable LinkedHashMap, so it iterates in canonical order and
		// rejects changes.
		return snapshot.byName().keySet();
	}

	/** The registered trait kinds, in canonical order. */
	public static List<Class<? extends FluidTrait>> kinds() {
		// Tooltip rendering iterates this list, so a trait's position here is its line position.
		return snapshot.kinds();
	}
}
