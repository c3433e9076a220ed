package com.selnera.util;

import com.selnera.Constants;
import com.selnera.world.gen.nbt.LegacyStructurePalette;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.NbtFiles;
import dev.golem.core.data.Tags;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Readers and writers for saved block states, list positions and enums. Values
 * are written as names and read back by name. Numeric ids found in saved data
 * are not interpreted: they are warned about once and the default is used.
 */
public final class SavedIds {

	private SavedIds() {
	}

	private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

	/** Logs a numeric id found in saved data, once per key. */
	public static void warnNumeric(String what, String key) {
		// The set is static and concurrent, so each what:key pair is logged once per run across
		// all threads.
		if (WARNED.add(what + ":" + key)) {
			Constants.LOG.warn("[HBM] Found a numeric {} under '{}' in saved data; numeric ids are no longer read, using the default", what, key);
		}
	}

	// Block state -----------------------------------------------------------

	/** A state as written: the blockstate string, never an id. */
	public static String stateName(BlockState state) {
		return LegacyStructurePalette.stateString(state);
	}

	/**
	 * Reads a block state written as a name. A name that does not parse to a
	 * state falls back to the default. A failed parse inside a name string is not
	 * a numeric id and is not warned about.
	 */
	public static BlockState stateFromName(String name, BlockState fallback) {
		if (name == null || name.isEmpty()) return fallback;
		BlockState state = LegacyStructurePalette.parseState(name);
		// A failed parse comes back as air; only names that actually start with an air block keep
		// air, anything else uses the fallback.
		if (state.isAir() && !name.startsWith("minecraft:air") && !name.startsWith("minecraft:cave_air")
			&& !name.startsWith("minecraft:void_air")) return fallback;
		return state;
	}

	public static void putState(CompoundTag tag, String key, BlockState state) {
		tag.putString(key, stateName(state));
	}

	/** Reads a block state, warning and using the fallback when only a numeric id is left. */
	public static BlockState getState(CompoundTag tag, String key, BlockState fallback) {
		// An int under the key means an old numeric id, which is never read back as a state.
		if (Tags.hasInt(tag, key)) {
			warnNumeric("block state id", key);
			return fallback;
		}
		return stateFromName(Tags.getStringOr(tag, key, ""), fallback);
	}

	/** Writes the blockstate as a data value, the same way as to a tag. */
	public static void putState(DataOut out, String key, BlockState state) {
		out.putString(key, stateName(state));
	}

	/**
	 * Reads a block state, warning and using the fallback when only a numeric id
	 * is left.
	 */
	public static BlockState getState(DataIn in, String key, BlockState fallback) {
		String name = in.getStringOr(key, null);
		if (name == null) {
			// MIN_VALUE marks a missing key here, so an int stored as exactly MIN_VALUE is treated
			// as absent and not warned about.
			if (in.getIntOr(key, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
				warnNumeric("block state id", key);
			}
			return fallback;
		}
		return stateFromName(name, fallback);
	}

	public static ListTag stateList(Iterable<BlockState> states) {
		ListTag list = new ListTag();
		for (BlockState state : states) list.add(StringTag.valueOf(stateName(state)));
		return list;
	}

	/**
	 * Reads a list of block states written as names. Entries that do not resolve
	 * to a state are skipped. A numeric id array is warned about and yields an
	 * empty list.
	 */
	public static List<BlockState> readStateList(CompoundTag tag, String key) {
		List<BlockState> states = new ArrayList<>();
		// An int array under the key is the old numeric form; it is warned about and never mixed
		// with names.
		if (Tags.getIntArrayOr(tag, key, null) != null) {
			warnNumeric("block state id array", key);
			return states;
		}
		ListTag list = NbtFiles.list(tag, key);
		for (int i = 0; i < list.size(); i++) {
			// A null fallback makes unresolved names come back as null so they can be skipped.
			BlockState state = stateFromName(NbtFiles.stringAt(list, i), null);
			if (state != null) states.add(state);
		}
		return states;
	}

	// Position in a list ----------------------------------------------------

	/**
	 * The key for a position in a list: the entry's signature and an occurrence
	 * counter among equal signatures before it. The key stays valid for any list
	 * order that keeps equal signatures in the same relative order, or the empty
	 * string for an index out of range.
	 */
	public static String listKey(List<String> signatures, int index) {
		if (index < 0 || index >= signatures.size()) return "";
		String signature = signatures.get(index);
		int k = 0;
		// k counts earlier entries with the same signature, so in [a, b, a] index 2 gives "a#1".
		for (int i = 0; i < index; i++) if (signatures.get(i).equals(signature)) k++;
		return signature + '#' + k;
	}

	/** The index a key from listKey now points at, or -1. */
	public static int fromListKey(List<String> signatures, String key) {
		// lastIndexOf lets signatures that contain '#' themselves still split correctly.
		int hash = key == null ? -1 : key.lastIndexOf('#');
		if (hash < 0) return -1;
		String signature = key.substring(0, hash);
		int k;
		try {
			k = Integer.parseInt(key.substring(hash + 1));
		} catch (NumberFormatException e) {
			return -1;
		}
		for (int i = 0; i < signatures.size(); i++) {
			// The counter only decrements on matches, so "a#1" lands on the second "a", wherever
			// it now sits.
			if (signatures.get(i).equals(signature) && k-- == 0) return i;
		}
		return -1;
	}

	// Enum ------------------------------------------------------------------

	public static void putEnum(DataOut out, String key, Enum<?> value) {
		// Names are stored in lower case; byName matches ignoring case, so they read back.
		out.putString(key, value.name().toLowerCase(Locale.ROOT));
	}

	public static void putEnum(CompoundTag tag, String key, Enum<?> value) {
		tag.putString(key, value.name().toLowerCase(Locale.ROOT));
	}

	/** Reads an enum written as a name, warning and using the fallback when only a numeric ordinal is left. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <E extends Enum<?>> E getEnum(DataIn in, String key, E fallback) {
		String name = in.getStringOr(key, null);
		if (name == null) {
			if (in.getIntOr(key, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
				warnNumeric("enum ordinal", key);
			}
			return fallback;
		}
		// getDeclaringClass gives the enum type even for a constant with its own class body. The
		// bound is loose so callers holding only an Enum<?> (a value of some enum array) can read too.
		return (E) byName((Class) fallback.getDeclaringClass(), name, (Enum) fallback);
	}

	/** Reads an enum written as a name, warning and using the fallback when only a numeric ordinal is left. */
	@SuppressWarnings("unchecked")
	public static <E extends Enum<E>> E getEnum(CompoundTag tag, String key, E fallback) {
		if (Tags.hasInt(tag, key)) {
			warnNumeric("enum ordinal", key);
			return fallback;
		}
		String name = Tags.getStringOr(tag, key, null);
		return name == null ? fallback : byName(fallback.getDeclaringClass(), name, fallback);
	}

	/** An enum written as a name, or null when only a numeric ordinal is left. */
	public static <E extends Enum<E>> E getEnumOrNull(DataIn in, String key, Class<E> type) {
		String name = in.getStringOr(key, null);
		if (name == null) {
			if (in.getIntOr(key, Integer.MIN_VALUE) != Integer.MIN_VALUE) {
				warnNumeric("enum ordinal", key);
			}
			return null;
		}
		return byName(type, name, null);
	}

	public static <E extends Enum<E>> E byName(Class<E> type, String name, E fallback) {
		for (E constant : type.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(name)) return constant;
		}
		// Unknown names are warned about once per enum type and name.
		if (WARNED.add("enum:" + type.getSimpleName() + ":" + name)) {
			Constants.LOG.warn("[HBM] Unknown {} '{}' in saved data, using the default", type.getSimpleName(), name);
		}
		return fallback;
	}

	// Names -----------------------------------------------------------------

	/**
	 * The codec for a name in saved data: a string is read as it is, a numeric id
	 * is warned about and becomes the empty name. Always written as a string.
	 */
	public static final Codec<String> NAME_CODEC = Codec.either(Codec.STRING, Codec.INT)
			.xmap(either -> either.map(name -> name, number -> {
				warnNumeric("ordinal/id", "item component");
				// Writing always wraps the name as a string, so numeric ids disappear on the next
				// save.
				return "";
			}), Either::left);
}
