package com.selnera.util.datafix;

import com.mojang.serialization.Dynamic;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;

/**
 * Block state encodings in both spellings.
 *
 * <p>Legacy states are {@code {Name, Properties}} maps, current states are {@code {id, properties}} maps.</p>
 */
public final class BlockStateEncoding14 {

	private static final Set<String> FIELDS = Set.of("Name", "Properties", "id", "properties");

	private BlockStateEncoding14() {
	}

	/**
	 * Name of a block state encoding in either spelling {@code legacy "Name"} / {@code current "id"}.
	 * A {@link StringTag} is a name only state. Fails on compounds carrying no name in either spelling.
	 */
	public static String name(Tag state) {
		if (state instanceof StringTag s)
			return s.value();
		CompoundTag tag = (CompoundTag) state;
		// Name wins when both spellings are present. A tag that is neither a string nor a compound
		// fails the cast.
		return tag.getString("Name").orElseGet(() -> tag.getString("id").orElseThrow());
	}

	/**
	 * Properties compound of a block state encoding in either spelling {@code legacy "Properties"} /
	 * {@code current "properties"}, {@code empty} when the state carries none.
	 */
	public static CompoundTag properties(CompoundTag state) {
		// The legacy key wins when both are present.
		return state.getCompound("Properties").orElseGet(() -> state.getCompoundOrEmpty("properties"));
	}

	/**
	 * Reads {@code state} in either spelling and writes it as {@code {Name, Properties}},
	 * the properties omitted when empty.
	 */
	public static CompoundTag canonical(Tag state) {
		CompoundTag canonical = new CompoundTag();

		canonical.putString("Name", name(state));
		if (state instanceof CompoundTag compound) {
			CompoundTag props = properties(compound);
			// The copy keeps the result from sharing its properties tag with the input.
			if (!props.isEmpty())
				canonical.put("Properties", props.copy());
		}

		return canonical;
	}

	/**
	 * Reads each state list element as {@code {Name, Properties}}.
	 */
	public static ListTag canonicalList(ListTag palette) {
		ListTag canonical = new ListTag();

		for (Tag entry : palette)
			canonical.add(canonical(entry));

		return canonical;
	}

	/**
	 * Writes {@code canonical} as {@code {id, properties}}.
	 */
	public static CompoundTag current(CompoundTag canonical) {
		// Canonicalizing first accepts either spelling and builds a new tag, leaving the input
		// unaltered.
		CompoundTag current = canonical(canonical);

		// The name is read before it is removed, so this order matters.
		current.put("id", current.get("Name"));
		current.remove("Name");
		Tag props = current.get("Properties");
		if (props != null) {
			current.put("properties", props);
			current.remove("Properties");
		}

		return current;
	}

	/**
	 * Whether a value is a block state encoding. Every key belongs to the state field set, a name or
	 * properties key is present and the name is a namespaced identifier.
	 */
	public static boolean stateMap(CompoundTag tag) {
		String name = tag.getString("Name").orElseGet(() -> tag.getStringOr("id", ""));
		// An id-only map without properties does not count. The name needs a non-empty namespace
		// before the colon, so a bare "stone" is rejected.
		return tag.keySet().stream().allMatch(FIELDS::contains)
				&& (tag.contains("Name") || tag.contains("properties"))
				&& name.indexOf(':') > 0
				&& Identifier.tryParse(name) != null;
	}

	/** Whether a map is a block state encoding, the dynamic counterpart. */
	public static boolean stateMap(Dynamic<?> dyn) {
		Optional<? extends Map<? extends Dynamic<?>, ? extends Dynamic<?>>> map = dyn.getMapValues().result();
		String name = name(dyn);
		// A non-string key throws instead of returning false.
		return map.isPresent()
				&& map.get().keySet().stream().allMatch(k -> FIELDS.contains(k.asString().getOrThrow()))
				&& (dyn.get("Name").result().isPresent() || dyn.get("properties").result().isPresent())
				&& name.indexOf(':') > 0
				&& Identifier.tryParse(name) != null;
	}

	/**
	 * Name of a block state encoding through {@code Name}, with {@code id} as fallback.
	 *
	 * <p>{@code ""} when the map carries none, the dynamic counterpart of {@link #name}.</p>
	 */
	public static String name(Dynamic<?> state) {
		return state.get("Name").asString().result().orElseGet(() -> state.get("id").asString(""));
	}

	/** Properties sub tag of a block state encoding in either spelling, {@code empty} map when none is carried. */
	public static Dynamic<?> properties(Dynamic<?> state) {
		Optional<? extends Dynamic<?>> legacy = state.get("Properties").result();
		return legacy.isPresent() ? legacy.get() : state.get("properties").orElseEmptyMap();
	}

	/**
	 * A current block state encoding from a name and {@code properties}, the {@code properties}
	 * entry is omitted when empty. The dynamic counterpart of {@link #current(CompoundTag)}.
	 */
	public static Dynamic<?> current(Dynamic<?> state, Dynamic<?> properties) {
		// All four keys are stripped, then id is written from the name read off the original
		// state.
		Dynamic<?> current = state.remove("Name").remove("Properties").remove("id").remove("properties");
		// properties must be a map, or this throws.
		boolean empty = properties.getMapValues().result().orElseThrow().isEmpty();
		current = current.set("id", current.createString(name(state)));
		return empty ? current : current.set("properties", properties);
	}
}
