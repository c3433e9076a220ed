// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.RecordBuilder, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/** Collects the fields of a map, with any errors met on the way, and merges them into a prefix. */
public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    RecordBuilder<T> mapError(UnaryOperator<String> onError);

    DataResult<T> build(T prefix);

    default RecordBuilder<T> add(String key, T value) { return add(ops().createString(key), value); }

    default RecordBuilder<T> add(String key, DataResult<T> value) { return add(ops().createString(key), value); }

    default <E> RecordBuilder<T> add(String key, E value, Codec<E> codec) { return add(key, codec.encodeStart(ops(), value)); }

    default DataResult<T> build(DataResult<T> prefix) { return prefix.flatMap(this::build); }

    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> fields = new LinkedHashMap<>();
        private DataResult<?> errors = DataResult.success(null);

        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }

        @Override public DynamicOps<T> ops() { return ops; }

        @Override public RecordBuilder<T> add(T key, T value) {
            fields.put(key, value);
            return this;
        }

        @Override public RecordBuilder<T> add(T key, DataResult<T> value) {
            // An errored value adds no field here, even when it carries a partial result;
            // DataFixerUpper keeps the partial value.
            value.result().ifPresent(v -> fields.put(key, v));
            return withErrorsFrom(value);
        }

        @Override public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
            if (key.result().isPresent()) return add(key.result().get(), value);
            return withErrorsFrom(key);
        }

        @Override public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            if (result instanceof DataResult.Error<?> e) {
                DataResult<?> before = errors;
                errors = before instanceof DataResult.Error<?> b ? DataResult.error(() -> b.message() + "; " + e.message()) : DataResult.error(e::message);
            }
            return this;
        }

        @Override public RecordBuilder<T> mapError(UnaryOperator<String> onError) {
            if (errors instanceof DataResult.Error<?> e) errors = DataResult.error(() -> onError.apply(e.message()));
            return this;
        }

        @Override public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToMap(prefix, MapLike.forMap(fields, ops));
            // If the merge also fails, only the collected messages survive; DataFixerUpper joins
            // the merge's message to them.
            if (errors instanceof DataResult.Error<?> e) {
                return merged.result().map(v -> DataResult.error(e::message, v)).orElseGet(() -> DataResult.error(e::message));
            }
            return merged;
        }
    }
}
