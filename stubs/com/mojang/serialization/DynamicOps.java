// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.DynamicOps, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** How values of one format (JSON, NBT, …) are made and read. */
public interface DynamicOps<T> {
    T empty();

    <U> U convertTo(DynamicOps<U> outOps, T input);

    DataResult<Number> getNumberValue(T input);

    T createNumeric(Number number);

    DataResult<String> getStringValue(T input);

    T createString(String value);

    DataResult<T> mergeToList(T list, T value);

    DataResult<T> mergeToMap(T map, T key, T value);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Stream<T>> getStream(T input);

    T createList(Stream<T> input);

    T remove(T input, String key);

    default T emptyMap() { return createMap(Stream.empty()); }

    default T emptyList() { return createList(Stream.empty()); }

    default Number getNumberValue(T input, Number defaultValue) { return getNumberValue(input).result().orElse(defaultValue); }

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    default DataResult<T> mergeToList(T list, List<T> values) {
        DataResult<T> result = DataResult.success(list);
        for (T value : values) result = result.flatMap(r -> mergeToList(r, value));
        return result;
    }

    default DataResult<T> mergeToMap(T map, Map<T, T> values) { return mergeToMap(map, MapLike.forMap(values, this)); }

    default DataResult<T> mergeToMap(T map, MapLike<T> values) {
        DataResult<T> result = DataResult.success(map);
        for (Pair<T, T> entry : values.entries().toList()) result = result.flatMap(r -> mergeToMap(r, entry.getFirst(), entry.getSecond()));
        return result;
    }

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return prefix.equals(empty()) ? DataResult.success(value) : DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
    }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(entries -> {
            // In this stub a later duplicate key overwrites the earlier entry in the
            // LinkedHashMap. The library's default collects the entries with Pair.toMap() and
            // returns an error result ("Error while building map") on duplicate keys.
            Map<T, T> map = new LinkedHashMap<>();
            entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(map, this);
        });
    }

    default DataResult<Consumer<Consumer<T>>> getList(T input) { return getStream(input).map(s -> s.toList()::forEach); }

    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

    default DataResult<ByteBuffer> getByteBuffer(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            ByteBuffer buffer = ByteBuffer.allocate(list.size());
            for (T value : list) {
                DataResult<Number> n = getNumberValue(value);
                if (n.isError()) return DataResult.error(() -> "Some elements are not bytes: " + input);
                buffer.put(n.getOrThrow().byteValue());
            }
            return DataResult.success(buffer.flip());
        });
    }

    default T createByteList(ByteBuffer input) {
        ByteBuffer buffer = input.duplicate().clear();
        List<T> list = new ArrayList<>();
        for (int i = 0; i < buffer.limit(); i++) list.add(createByte(buffer.get(i)));
        return createList(list.stream());
    }

    default DataResult<IntStream> getIntStream(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            if (list.stream().allMatch(v -> getNumberValue(v).isSuccess())) return DataResult.success(list.stream().mapToInt(v -> getNumberValue(v).getOrThrow().intValue()));
            return DataResult.error(() -> "Some elements are not ints: " + input);
        });
    }

    default T createIntList(IntStream input) { return createList(input.mapToObj(this::createInt)); }

    default DataResult<LongStream> getLongStream(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.toList();
            if (list.stream().allMatch(v -> getNumberValue(v).isSuccess())) return DataResult.success(list.stream().mapToLong(v -> getNumberValue(v).getOrThrow().longValue()));
            return DataResult.error(() -> "Some elements are not longs: " + input);
        });
    }

    default T createLongList(LongStream input) { return createList(input.mapToObj(this::createLong)); }

    default DataResult<T> get(T input, String key) { return getGeneric(input, createString(key)); }

    default DataResult<T> getGeneric(T input, T key) {
        return getMap(input).flatMap(map -> Optional.ofNullable(map.get(key)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No element " + key + " in the map " + input)));
    }

    default T set(T input, String key, T value) { return mergeToMap(input, createString(key), value).result().orElse(input); }

    default T update(T input, String key, java.util.function.Function<T, T> function) {
        return get(input, key).map(value -> set(input, key, function.apply(value))).result().orElse(input);
    }

    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }

    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
                .map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
    }

    default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }

    default <E> DataResult<T> withEncoder(Codec<E> codec, E value) { return codec.encodeStart(this, value); }

    default <E> DataResult<Pair<E, T>> withDecoder(Codec<E> codec, T input) { return codec.decode(this, input); }
}
