// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.OptionalDynamic, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/** The result of looking a key up in a dynamic: present or not. */
public final class OptionalDynamic<T> {
    private final DynamicOps<T> ops;
    private final DataResult<Dynamic<T>> delegate;

    public OptionalDynamic(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) {
        this.ops = ops;
        this.delegate = delegate;
    }

    public DynamicOps<T> getOps() { return ops; }

    public DataResult<Dynamic<T>> get() { return delegate; }

    public Optional<Dynamic<T>> result() { return delegate.result(); }

    public <U> DataResult<U> map(Function<? super Dynamic<T>, U> mapper) { return delegate.map(mapper); }

    public <U> DataResult<U> flatMap(Function<? super Dynamic<T>, ? extends DataResult<U>> mapper) { return delegate.flatMap(mapper); }

    public OptionalDynamic<T> get(String key) { return new OptionalDynamic<>(ops, delegate.flatMap(d -> d.get(key).get())); }

    public DataResult<T> getElement(String key) { return delegate.flatMap(d -> d.getElement(key)); }

    public Dynamic<T> orElseEmptyMap() { return result().orElseGet(() -> new Dynamic<>(ops, ops.emptyMap())); }

    public Dynamic<T> orElseEmptyList() { return result().orElseGet(() -> new Dynamic<>(ops, ops.emptyList())); }

    public <V> Optional<V> into(Function<? super Dynamic<T>, ? extends V> action) { return result().map(action); }

    public <A> DataResult<A> read(Codec<? extends A> codec) { return delegate.flatMap(d -> d.read(codec)); }

    public DataResult<Number> asNumber() { return flatMap(Dynamic::asNumber); }

    public DataResult<String> asString() { return flatMap(Dynamic::asString); }

    public Number asNumber(Number defaultValue) { return asNumber().result().orElse(defaultValue); }

    public int asInt(int defaultValue) { return asNumber(defaultValue).intValue(); }

    public long asLong(long defaultValue) { return asNumber(defaultValue).longValue(); }

    public float asFloat(float defaultValue) { return asNumber(defaultValue).floatValue(); }

    public double asDouble(double defaultValue) { return asNumber(defaultValue).doubleValue(); }

    public byte asByte(byte defaultValue) { return asNumber(defaultValue).byteValue(); }

    public boolean asBoolean(boolean defaultValue) { return flatMap(Dynamic::asBoolean).result().orElse(defaultValue); }

    public String asString(String defaultValue) { return asString().result().orElse(defaultValue); }

    public DataResult<Stream<Dynamic<T>>> asStreamOpt() { return flatMap(Dynamic::asStreamOpt); }

    public Stream<Dynamic<T>> asStream() { return asStreamOpt().result().orElseGet(Stream::empty); }

    public <U> List<U> asList(Function<Dynamic<T>, U> deserializer) { return asStream().map(deserializer).toList(); }

    public <U> DataResult<List<U>> asListOpt(Function<Dynamic<T>, U> deserializer) { return flatMap(d -> d.asListOpt(deserializer)); }

    public DataResult<Stream<Pair<Dynamic<T>, Dynamic<T>>>> asMapOpt() { return flatMap(Dynamic::asMapOpt); }

    public <K, V> Map<K, V> asMap(Function<Dynamic<T>, K> keyDeserializer, Function<Dynamic<T>, V> valueDeserializer) {
        return result().map(d -> d.asMap(keyDeserializer, valueDeserializer)).orElseGet(Map::of);
    }
}
