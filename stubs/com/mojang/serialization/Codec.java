// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.Codec, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/** Encodes values of A to any format and decodes them back. */
public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<A> parse(Dynamic<T> input) { return parse(input.getOps(), input.getValue()); }

    default <T> DataResult<Pair<A, T>> decode(Dynamic<T> input) { return decode(input.getOps(), input.getValue()); }

    // ---- primitives

    Codec<Boolean> BOOL = of((ops, v) -> ops.createBoolean(v), DynamicOps::getBooleanValue, "Bool");
    Codec<Byte> BYTE = of((ops, v) -> ops.createByte(v), (ops, t) -> ops.getNumberValue(t).map(Number::byteValue), "Byte");
    Codec<Short> SHORT = of((ops, v) -> ops.createShort(v), (ops, t) -> ops.getNumberValue(t).map(Number::shortValue), "Short");
    Codec<Integer> INT = of((ops, v) -> ops.createInt(v), (ops, t) -> ops.getNumberValue(t).map(Number::intValue), "Int");
    Codec<Long> LONG = of((ops, v) -> ops.createLong(v), (ops, t) -> ops.getNumberValue(t).map(Number::longValue), "Long");
    Codec<Float> FLOAT = of((ops, v) -> ops.createFloat(v), (ops, t) -> ops.getNumberValue(t).map(Number::floatValue), "Float");
    Codec<Double> DOUBLE = of((ops, v) -> ops.createDouble(v), (ops, t) -> ops.getNumberValue(t).map(Number::doubleValue), "Double");
    Codec<String> STRING = of((ops, v) -> ops.createString(v), DynamicOps::getStringValue, "String");
    Codec<ByteBuffer> BYTE_BUFFER = of((ops, v) -> ops.createByteList(v), DynamicOps::getByteBuffer, "ByteBuffer");
    Codec<IntStream> INT_STREAM = of((ops, v) -> ops.createIntList(v), DynamicOps::getIntStream, "IntStream");
    Codec<LongStream> LONG_STREAM = of((ops, v) -> ops.createLongList(v), DynamicOps::getLongStream, "LongStream");
    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            T value = input.convert(ops).getValue();
            return prefix.equals(ops.empty()) ? DataResult.success(value) : ops.getMap(value).flatMap(m -> ops.mergeToMap(prefix, m));
        }
        @Override public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty())); }
    };

    /** A codec of a value the format holds directly (a number, a string, …). */
    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, Object> writer, BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader, String name) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return ops.mergeToPrimitive(prefix, (T) writer.apply((DynamicOps<Object>) ops, input));
            }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }
            @Override public String toString() { return name; }
        };
    }

    // ---- combinators

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;
            // The cache is a plain unsynchronized field here, so the supplier can run more than
            // once under concurrent first use. DataFixerUpper memoizes it so it runs once.
            private Codec<A> get() { return codec != null ? codec : (codec = supplier.get()); }
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get().encode(input, ops, prefix); }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get().decode(ops, input); }
        };
    }

    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        Codec<A>[] self = new Codec[1];
        self[0] = lazyInitialized(() -> wrapped.apply(new Codec<>() {
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self[0].encode(input, ops, prefix); }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return self[0].decode(ops, input); }
            @Override public String toString() { return name; }
        }));
        return self[0];
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }
            @Override public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (left.isSuccess()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                if (right.isSuccess()) return right;
                // When both sides fail, the result here is an error with no partial value.
                // DataFixerUpper's either first returns whichever side has a partial result, and
                // only then falls back to this combined message.
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().orElseThrow().message() + "; Second: " + right.error().orElseThrow().message());
            }
        };
    }

    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return either(primary, alternative).xmap(e -> Either.unwrap(e), Either::left);
    }

    static <E> Codec<List<E>> list(Codec<E> element) { return list(element, 0, Integer.MAX_VALUE); }

    static <E> Codec<List<E>> list(Codec<E> element, int min, int max) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                if (input.size() < min || input.size() > max) return DataResult.error(() -> "List size " + input.size() + " outside [" + min + ", " + max + "]");
                List<T> out = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    // An element that fails to encode ends the whole list here, with an error and
                    // no partial value. DataFixerUpper keeps encoding the remaining elements and
                    // returns the ones that succeeded as a partial result.
                    if (r.isError()) return DataResult.error(r.error().orElseThrow()::message);
                    out.add(r.getOrThrow());
                }
                return ops.mergeToList(prefix, out);
            }
            @Override public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> out = new ArrayList<>();
                    for (T t : stream.toList()) {
                        DataResult<E> r = element.parse(ops, t);
                        // The first element that fails to decode stops the list here, with no
                        // partial list. DataFixerUpper collects every element's error and keeps
                        // the decoded elements as a partial value.
                        if (r.isError()) return DataResult.error(r.error().orElseThrow()::message);
                        out.add(r.getOrThrow());
                    }
                    if (out.size() < min || out.size() > max) return DataResult.error(() -> "List size " + out.size() + " outside [" + min + ", " + max + "]");
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> builder = ops.mapBuilder();
                input.forEach((k, v) -> builder.add(keyCodec.encodeStart(ops, k), elementCodec.encodeStart(ops, v)));
                return builder.build(prefix);
            }
            @Override public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> e : entries.toList()) {
                        DataResult<K> k = keyCodec.parse(ops, e.getFirst());
                        // A failing key or value stops decoding at that entry here, with no
                        // partial map. DataFixerUpper gathers the errors and keeps the entries
                        // that decoded as a partial result.
                        if (k.isError()) return DataResult.error(k.error().orElseThrow()::message);
                        DataResult<V> v = elementCodec.parse(ops, e.getSecond());
                        if (v.isError()) return DataResult.error(v.error().orElseThrow()::message);
                        // A repeated key silently replaces the earlier entry in this stub, whereas
                        // DataFixerUpper reports a duplicate key as an error.
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return second.encode(input.getSecond(), ops, prefix).flatMap(t -> first.encode(input.getFirst(), ops, t));
            }
            @Override public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                return first.decode(ops, input).flatMap(f -> second.decode(ops, f.getSecond()).map(s -> Pair.of(Pair.of(f.getFirst(), s.getFirst()), s.getSecond())));
            }
        };
    }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return value -> value.compareTo(min) >= 0 && value.compareTo(max) <= 0
                ? DataResult.success(value) : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
    }

    static Codec<Integer> intRange(int min, int max) { return INT.validate(checkRange(min, max)); }

    static Codec<Float> floatRange(float min, float max) { return FLOAT.validate(checkRange(min, max)); }

    static Codec<Double> doubleRange(double min, double max) { return DOUBLE.validate(checkRange(min, max)); }

    static Codec<String> string(int min, int max) {
        return STRING.validate(s -> s.length() >= min && s.length() <= max ? DataResult.success(s) : DataResult.error(() -> "String \"" + s + "\" length outside [" + min + ", " + max + "]"));
    }

    // ---- instance combinators

    default Codec<List<A>> listOf() { return list(this); }

    default Codec<List<A>> listOf(int min, int max) { return list(this, min, max); }

    default Codec<List<A>> sizeLimitedListOf(int max) { return list(this, 0, max); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) { return MapCodec.optionalField(name, this, true); }

    default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
        return lenientOptionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }
            @Override public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }
            @Override public String toString() { return self + "[xmapped]"; }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    default Codec<A> orElse(A value) { return orElseGet(() -> value); }

    default Codec<A> orElse(Consumer<String> onError, A value) { return orElseGet(onError, () -> value); }

    default Codec<A> orElseGet(Supplier<? extends A> value) { return orElseGet(message -> {}, value); }

    default Codec<A> orElseGet(Consumer<String> onError, Supplier<? extends A> value) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, prefix); }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> result = self.decode(ops, input);
                if (result.isSuccess()) return result;
                onError.accept(result.error().orElseThrow().message());
                return DataResult.success(Pair.of(value.get(), input));
            }
        };
    }

    /**
     * Returns the codec unchanged because this stub tracks no lifecycle. DataFixerUpper returns a
     * codec whose results carry a stable lifecycle.
     */
    default Codec<A> stable() { return this; }

    /**
     * Ignores since and returns the codec unchanged. DataFixerUpper marks the codec's results with
     * a deprecated lifecycle for that version.
     */
    default Codec<A> deprecated(int since) { return this; }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return partialDispatch(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }

    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type,
            Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        return partialDispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap("type", type, codec);
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return partialDispatchMap(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }

    private <E> MapCodec<E> partialDispatchMap(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type,
            Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        Codec<A> keyCodec = this;
        return new MapCodec<>() {
            @Override public <T> java.util.stream.Stream<T> keys(DynamicOps<T> ops) { return java.util.stream.Stream.of(ops.createString(typeKey)); }

            @Override public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T typeValue = input.get(typeKey);
                if (typeValue == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return keyCodec.parse(ops, typeValue).flatMap(a -> codec.apply(a).flatMap(c -> c.decode(ops, input).map(e -> (E) e)));
            }

            @SuppressWarnings("unchecked")
            @Override public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<? extends A> typeResult = type.apply(input);
                if (typeResult.isError()) return prefix.withErrorsFrom(typeResult);
                A typeValue = typeResult.getOrThrow();
                DataResult<? extends MapCodec<? extends E>> codecResult = codec.apply(typeValue);
                if (codecResult.isError()) return prefix.withErrorsFrom(codecResult);
                RecordBuilder<T> out = ((MapCodec<E>) codecResult.getOrThrow()).encode(input, ops, prefix);
                return out.add(typeKey, keyCodec.encodeStart(ops, typeValue));
            }
        };
    }
}
