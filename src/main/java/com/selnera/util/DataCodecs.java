package com.selnera.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Codecs for data files that refuse what they do not know. */
public final class DataCodecs {

	private DataCodecs() {}

	/** An int that must lie in {@code min..max}. */
	public static Codec<Integer> intRange(int min, int max) {
		return Codec.intRange(min, max);
	}

	/** {@code fields} for a recipe file: its own keys, the recipe type and load conditions, and nothing else. */
	public static <A> MapCodec<A> recipe(MapCodec<A> fields) {
		return strict(fields, "type", "neoforge:conditions");
	}

	/** {@code fields}, failing on any key it does not read other than {@code allowed}. */
	public static <A> MapCodec<A> strict(MapCodec<A> fields, String... allowed) {
		return new MapCodec<>() {
			@Override
			public <T> Stream<T> keys(DynamicOps<T> ops) {
				return fields.keys(ops);
			}

			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
				Set<String> known = new HashSet<>(List.of(allowed));
				fields.keys(ops).forEach(key -> ops.getStringValue(key).result().ifPresent(known::add));
				List<String> unknown = input.entries()
						.map(entry -> ops.getStringValue(entry.getFirst()).result().orElse(String.valueOf(entry.getFirst())))
						.filter(key -> !known.contains(key)).collect(Collectors.toList());
				if (!unknown.isEmpty()) return DataResult.error(() -> "unknown keys " + unknown);
				return fields.decode(ops, input);
			}

			@Override
			public <T> RecordBuilder<T> encode(A value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return fields.encode(value, ops, prefix);
			}
		};
	}
}
