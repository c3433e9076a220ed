// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.Dynamic, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** A value together with the ops of its format. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops) { this(ops, ops.empty()); }

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    public Dynamic<T> map(Function<? super T, ? extends T> function) { return new Dynamic<>(ops, function.apply(value)); }

    @SuppressWarnings("unchecked")
    public <U> Dynamic<U> castTyped(DynamicOps<U> ops) {
        if (!Objects.equals(this.ops, ops)) throw new IllegalStateException("Dynamic type doesn't match");
        return (Dynamic<U>) this;
    }

    public <U> U cast(DynamicOps<U> ops) { return castTyped(ops).getValue(); }

    public <R> Dynamic<R> convert(DynamicOps<R> outOps) { return new Dynamic<>(outOps, convert(ops, outOps, value)); }

    @SuppressWarnings("unchecked")
    public static <S, R> R convert(DynamicOps<S> inOps, DynamicOps<R> outOps, S input) {
        return Objects.equals(inOps, outOps) ? (R) input : inOps.convertTo(outOps, input);
    }

    public <V> V into(Function<? super Dynamic<T>, ? extends V> action) { return action.apply(this); }

    public <A> DataResult<Pair<A, T>> decode(Codec<? extends A> codec) {
        return codec.decode(ops, value).map(p -> Pair.of((A) p.getFirst(), p.getSecond()));
    }

    public <A> DataResult<A> read(Codec<? extends A> codec) { return codec.parse(ops, value).map(a -> (A) a); }

    public OptionalDynamic<T> get(String key) { return new OptionalDynamic<>(ops, ops.getMap(value).flatMap(m -> {
        T v = m.get(key);
        return v == null ? DataResult.error(() -> "key missing: " + key + " in " + value) : DataResult.success(new Dynamic<>(ops, v));
    })); }

    public DataResult<T> getElement(String key) { return ops.get(value, key); }

    public T getElement(String key, T defaultValue) { return getElement(key).result().orElse(defaultValue); }

    /**
     * The value is brought into this format with convert(ops), which re-encodes it when its ops
     * differ from this one's. The library's Dynamic uses cast(ops) here and in merge, createList,
     * createMap and updateMapValues, so there a value from other ops throws IllegalStateException
     * instead of being converted.
     */
    public Dynamic<T> set(String key, Dynamic<?> value) { return map(v -> ops.set(v, key, value.convert(ops).getValue())); }

    public Dynamic<T> remove(String key) { return map(v -> ops.remove(v, key)); }

    public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> function) {
        return get(key).result().map(d -> set(key, function.apply(d))).orElse(this);
    }

    public Dynamic<T> setFieldIfPresent(String key, Optional<? extends Dynamic<?>> value) { return value.isPresent() ? set(key, value.get()) : this; }

    public Dynamic<T> renameField(String oldKey, String newKey) {
        return get(oldKey).result().map(v -> remove(oldKey).set(newKey, v)).orElse(this);
    }

    public Dynamic<T> merge(Dynamic<?> value) { return map(v -> ops.mergeToList(v, value.convert(ops).getValue()).result().orElse(v)); }

    public Dynamic<T> merge(Dynamic<?> key, Dynamic<?> value) {
        return map(v -> ops.mergeToMap(v, key.convert(ops).getValue(), value.convert(ops).getValue()).result().orElse(v));
    }

    public DataResult<Map<Dynamic<T>, Dynamic<T>>> getMapValues() {
        return ops.getMapValues(value).map(entries -> {
            Map<Dynamic<T>, Dynamic<T>> map = new LinkedHashMap<>();
            entries.forEach(p -> map.put(new Dynamic<>(ops, p.getFirst()), new Dynamic<>(ops, p.getSecond())));
            return map;
        });
    }

    public Dynamic<T> updateMapValues(Function<Pair<Dynamic<?>, Dynamic<?>>, Pair<Dynamic<?>, Dynamic<?>>> updater) {
        return getMapValues().map(map -> {
            Map<T, T> out = new LinkedHashMap<>();
            map.forEach((k, v) -> {
                Pair<Dynamic<?>, Dynamic<?>> p = updater.apply(Pair.of(k, v));
                out.put(p.getFirst().convert(ops).getValue(), p.getSecond().convert(ops).getValue());
            });
            return new Dynamic<>(ops, ops.createMap(out));
        }).result().orElse(this);
    }

    public DataResult<Number> asNumber() { return ops.getNumberValue(value); }

    public DataResult<String> asString() { return ops.getStringValue(value); }

    public DataResult<Boolean> asBoolean() { return ops.getBooleanValue(value); }

    public Number asNumber(Number defaultValue) { return asNumber().result().orElse(defaultValue); }

    public int asInt(int defaultValue) { return asNumber(defaultValue).intValue(); }

    public long asLong(long defaultValue) { return asNumber(defaultValue).longValue(); }

    public float asFloat(float defaultValue) { return asNumber(defaultValue).floatValue(); }

    public double asDouble(double defaultValue) { return asNumber(defaultValue).doubleValue(); }

    public byte asByte(byte defaultValue) { return asNumber(defaultValue).byteValue(); }

    public short asShort(short defaultValue) { return asNumber(defaultValue).shortValue(); }

    public boolean asBoolean(boolean defaultValue) { return asBoolean().result().orElse(defaultValue); }

    public String asString(String defaultValue) { return asString().result().orElse(defaultValue); }

    public DataResult<Stream<Dynamic<T>>> asStreamOpt() { return ops.getStream(value).map(s -> s.map(v -> new Dynamic<>(ops, v))); }

    public Stream<Dynamic<T>> asStream() { return asStreamOpt().result().orElseGet(Stream::empty); }

    public <U> List<U> asList(Function<Dynamic<T>, U> deserializer) { return asStream().map(deserializer).toList(); }

    public <U> DataResult<List<U>> asListOpt(Function<Dynamic<T>, U> deserializer) { return asStreamOpt().map(s -> s.map(deserializer).toList()); }

    public DataResult<Stream<Pair<Dynamic<T>, Dynamic<T>>>> asMapOpt() {
        return ops.getMapValues(value).map(s -> s.map(p -> Pair.of(new Dynamic<>(ops, p.getFirst()), new Dynamic<>(ops, p.getSecond()))));
    }

    public <K, V> Map<K, V> asMap(Function<Dynamic<T>, K> keyDeserializer, Function<Dynamic<T>, V> valueDeserializer) {
        Map<K, V> map = new LinkedHashMap<>();
        asMapOpt().result().orElseGet(Stream::empty).forEach(p -> map.put(keyDeserializer.apply(p.getFirst()), valueDeserializer.apply(p.getSecond())));
        return map;
    }

    public DataResult<ByteBuffer> asByteBufferOpt() { return ops.getByteBuffer(value); }

    public IntStream asIntStream() { return ops.getIntStream(value).result().orElseGet(IntStream::empty); }

    public LongStream asLongStream() { return ops.getLongStream(value).result().orElseGet(LongStream::empty); }

    public Dynamic<T> emptyMap() { return new Dynamic<>(ops, ops.emptyMap()); }

    public Dynamic<T> emptyList() { return new Dynamic<>(ops, ops.emptyList()); }

    public Dynamic<T> createNumeric(Number n) { return new Dynamic<>(ops, ops.createNumeric(n)); }

    public Dynamic<T> createByte(byte v) { return new Dynamic<>(ops, ops.createByte(v)); }

    public Dynamic<T> createShort(short v) { return new Dynamic<>(ops, ops.createShort(v)); }

    public Dynamic<T> createInt(int v) { return new Dynamic<>(ops, ops.createInt(v)); }

    public Dynamic<T> createLong(long v) { return new Dynamic<>(ops, ops.createLong(v)); }

    public Dynamic<T> createFloat(float v) { return new Dynamic<>(ops, ops.createFloat(v)); }

    public Dynamic<T> createDouble(double v) { return new Dynamic<>(ops, ops.createDouble(v)); }

    public Dynamic<T> createBoolean(boolean v) { return new Dynamic<>(ops, ops.createBoolean(v)); }

    public Dynamic<T> createString(String v) { return new Dynamic<>(ops, ops.createString(v)); }

    public Dynamic<T> createList(Stream<? extends Dynamic<?>> input) { return new Dynamic<>(ops, ops.createList(input.map(d -> d.convert(ops).getValue()))); }

    public Dynamic<T> createMap(Map<? extends Dynamic<?>, ? extends Dynamic<?>> map) {
        Map<T, T> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k.convert(ops).getValue(), v.convert(ops).getValue()));
        return new Dynamic<>(ops, ops.createMap(out));
    }

    public Dynamic<T> createIntList(IntStream input) { return new Dynamic<>(ops, ops.createIntList(input)); }

    public Dynamic<T> createLongList(LongStream input) { return new Dynamic<>(ops, ops.createLongList(input)); }

    public Dynamic<T> createByteList(ByteBuffer input) { return new Dynamic<>(ops, ops.createByteList(input)); }

    @Override
    public boolean equals(Object o) { return o instanceof Dynamic<?> d && Objects.equals(ops, d.ops) && Objects.equals(value, d.value); }

    @Override
    public int hashCode() { return Objects.hash(ops, value); }

    @Override
    public String toString() { return ops + " " + value; }
}
