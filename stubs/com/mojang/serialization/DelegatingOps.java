// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.DelegatingOps, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** Ops that hand every call to other ops (so a subclass can add context). */
public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    @Override public T empty() { return delegate.empty(); }
    @Override public T emptyMap() { return delegate.emptyMap(); }
    @Override public T emptyList() { return delegate.emptyList(); }
    @Override public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    @Override public T createNumeric(Number number) { return delegate.createNumeric(number); }
    @Override public T createByte(byte value) { return delegate.createByte(value); }
    @Override public T createShort(short value) { return delegate.createShort(value); }
    @Override public T createInt(int value) { return delegate.createInt(value); }
    @Override public T createLong(long value) { return delegate.createLong(value); }
    @Override public T createFloat(float value) { return delegate.createFloat(value); }
    @Override public T createDouble(double value) { return delegate.createDouble(value); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public T createBoolean(boolean value) { return delegate.createBoolean(value); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public T createString(String value) { return delegate.createString(value); }
    @Override public DataResult<T> mergeToList(T list, T value) { return delegate.mergeToList(list, value); }
    @Override public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }
    @Override public DataResult<T> mergeToMap(T map, java.util.Map<T, T> values) { return delegate.mergeToMap(map, values); }
    @Override public DataResult<T> mergeToMap(T map, MapLike<T> values) { return delegate.mergeToMap(map, values); }
    @Override public DataResult<T> mergeToList(T list, java.util.List<T> values) { return delegate.mergeToList(list, values); }
    @Override public DataResult<T> mergeToPrimitive(T prefix, T value) { return delegate.mergeToPrimitive(prefix, value); }
    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    @Override public DataResult<MapLike<T>> getMap(T input) { return delegate.getMap(input); }
    @Override public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public T createList(Stream<T> input) { return delegate.createList(input); }
    @Override public DataResult<ByteBuffer> getByteBuffer(T input) { return delegate.getByteBuffer(input); }
    @Override public T createByteList(ByteBuffer input) { return delegate.createByteList(input); }
    @Override public DataResult<IntStream> getIntStream(T input) { return delegate.getIntStream(input); }
    @Override public T createIntList(IntStream input) { return delegate.createIntList(input); }
    @Override public DataResult<LongStream> getLongStream(T input) { return delegate.getLongStream(input); }
    @Override public T createLongList(LongStream input) { return delegate.createLongList(input); }
    @Override public T remove(T input, String key) { return delegate.remove(input, key); }
    /**
     * Builds the record builder over this object, so its merges and creates pass through any
     * subclass overrides; the library's DelegatingOps instead returns delegate.mapBuilder(), whose
     * builder works with the delegate's ops.
     */
    @Override public RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }
}
