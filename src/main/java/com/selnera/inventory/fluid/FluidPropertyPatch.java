/*
 * Computes and applies sparse JSON patches over fluid-property objects. diff walks the sorted
 * union of keys from both objects and emits only what changed: "traits" and "containers" are
 * compared entry by entry, "flags" turns from an array into a name-to-boolean map, and a removed
 * field or entry is written as false. apply copies the base and applies each patch in the map's
 * iteration order. It records which source first touched each field path, so a second patch
 * touching the same path throws, as do removals of absent entries and additions of present flags.
 */
package com.selnera.inventory.fluid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.Identifier;

/** Deterministic sparse patching for merged NTM fluid-property JSON. */
public final class FluidPropertyPatch {
	/**
	 * Keys whose values are objects of named entries, diffed and patched per entry name instead of
	 * as one value.
	 */
	private static final Set<String> ENTRIES = Set.of("traits", "containers");
	private static final String FLAGS = "flags";
	private FluidPropertyPatch() {}

	/** Computes the smallest sparse patch from {@code base} to {@code edited}. */
	public static JsonObject diff(JsonObject base, JsonObject edited) {
		JsonObject patch = new JsonObject();
		// A TreeSet sorts the keys, so the same inputs always give a patch with the same key
		// order.
		Set<String> keys = new TreeSet<>(base.keySet());
		keys.addAll(edited.keySet());
		for (String key : keys) {
			JsonElement before = base.get(key);
			JsonElement after = edited.get(key);
			if (ENTRIES.contains(key)) {
				JsonObject from = before == null ? new JsonObject() : before.getAsJsonObject();
				JsonObject to = after == null ? new JsonObject() : after.getAsJsonObject();
				JsonObject entries = new JsonObject();
				Set<String> names = new TreeSet<>(from.keySet());
				names.addAll(to.keySet());
				for (String name : names) {
					// An entry missing from edited becomes false, which apply reads as a removal;
					// for example from {a:1,b:2} to {a:1} gives {b:false}.
					if (!to.has(name)) entries.addProperty(name, false);
					else if (!to.get(name).equals(from.get(name))) entries.add(name, to.get(name));
				}
				if (!entries.isEmpty()) patch.add(key, entries);
			} else if (key.equals(FLAGS)) {
				Set<String> from = flags(before);
				Set<String> to = flags(after);
				JsonObject entries = new JsonObject();
				// Removed flags map to false and added flags to true; for example from [x,y] to
				// [y,z] gives {x:false,z:true}.
				for (String flag : new TreeSet<>(from)) if (!to.contains(flag)) entries.addProperty(flag, false);
				for (String flag : new TreeSet<>(to)) if (!from.contains(flag)) entries.addProperty(flag, true);
				if (!entries.isEmpty()) patch.add(key, entries);
			} else if (after == null) {
				patch.addProperty(key, false);
			} else if (!after.equals(before)) {
				patch.add(key, after);
			}
		}
		return patch;
	}

	/** Applies patches in map order and rejects missing removals, duplicate flag additions, and field ownership conflicts. */
	public static JsonObject apply(Identifier fluid, JsonObject base, Map<Identifier, JsonObject> patches) {
		// Works on a deep copy, so the caller's base object stays unchanged.
		JsonObject result = base.deepCopy();
		// Maps a field path (the key, or key/name for entries and flags) to the first patch source
		// that touched it, shared across all patches for this fluid.
		Map<String, Identifier> claimed = new HashMap<>();
		for (var patch : patches.entrySet()) {
			Identifier source = patch.getKey();
			for (var field : patch.getValue().entrySet()) {
				String key = field.getKey();
				JsonElement value = field.getValue();
				if (ENTRIES.contains(key)) {
					JsonObject current = result.has(key) ? result.getAsJsonObject(key) : new JsonObject();
					for (var entry : value.getAsJsonObject().entrySet()) {
						claim(claimed, fluid, key + "/" + entry.getKey(), source);
						if (removes(entry.getValue())) {
							// remove returns null when the entry was absent, which is treated as
							// an error, not ignored.
							if (current.remove(entry.getKey()) == null) throw new IllegalStateException(fluid + ": " + source + " removes absent " + key + "/" + entry.getKey());
						} else {
							current.add(entry.getKey(), entry.getValue());
						}
					}
					result.add(key, current);
				} else if (key.equals(FLAGS)) {
					// A LinkedHashSet keeps the existing flag order, and newly added flags go to
					// the end.
					Set<String> current = new LinkedHashSet<>(flags(result.get(key)));
					for (var flag : value.getAsJsonObject().entrySet()) {
						claim(claimed, fluid, key + "/" + flag.getKey(), source);
						boolean add = flag.getValue().getAsBoolean();
						// Set.add is false when the flag is already there and Set.remove is false
						// when it is missing; either case throws.
						if (add ? !current.add(flag.getKey()) : !current.remove(flag.getKey())) throw new IllegalStateException(fluid + ": " + source + (add ? " adds present" : " removes absent") + " flag " + flag.getKey());
					}
					JsonArray array = new JsonArray();
					current.forEach(flag -> array.add(new JsonPrimitive(flag)));
					result.add(key, array);
				} else {
					claim(claimed, fluid, key, source);
					if (removes(value)) {
						if (result.remove(key) == null) throw new IllegalStateException(fluid + ": " + source + " removes absent " + key);
					} else {
						result.add(key, value);
					}
				}
			}
		}
		return result;
	}

	private static void claim(Map<String, Identifier> claimed, Identifier fluid, String key, Identifier source) {
		// putIfAbsent returns the earlier owner, so any second claim on a path throws, even when
		// both patches write the same value.
		Identifier other = claimed.putIfAbsent(key, source);
		if (other != null) throw new IllegalStateException(fluid + ": " + key + " is patched by both " + other + " and " + source);
	}

	/**
	 * Only a boolean primitive counts: false means removal and true throws; any other value is
	 * written as a replacement.
	 */
	private static boolean removes(JsonElement value) {
		if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
			if (value.getAsBoolean()) throw new IllegalStateException("a fluid property patch marks removal with false, not true");
			return true;
		}
		return false;
	}

	private static Set<String> flags(JsonElement element) {
		Set<String> flags = new LinkedHashSet<>();
		// A missing field yields an empty set; a present one must be an array of strings.
		if (element != null) element.getAsJsonArray().forEach(flag -> flags.add(flag.getAsString()));
		return flags;
	}
}
