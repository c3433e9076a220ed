// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapCodec, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Encodes a value as fields of a map, and decodes it back from them. */
public abstract class MapCodec<A> implements MapEncoder<A>, MapDecoder<A> {
    /**
     * Builds a new KeyCompressor on every call, where DFU's MapCodec caches one per DynamicOps.
     */
    @Override
    public <T> KeyCompressor<T> compressor(DynamicOps<T> ops) { return new KeyCompressor<>(ops, keys(ops)); }

    public Codec<A> codec() { return new MapCodecCodec<>(this); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }

    /**
     * Returns this codec unchanged; DFU's stable() marks the codec's lifecycle as stable, which
     * this stub does not track.
     */
    public MapCodec<A> stable() { return this; }

    /**
     * Ignores since and returns this codec unchanged, where DFU records a deprecated lifecycle for
     * that version.
     */
    public MapCodec<A> deprecated(int since) { return this; }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return self.keys(ops); }
            @Override public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
            @Override public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<? extends A> a = from.apply(input);
                return a.result().isPresent() ? self.encode(a.result().get(), ops, prefix) : prefix.withErrorsFrom(a);
            }
        };
    }

    public MapCodec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    public MapCodec<A> orElse(A value) { return orElseGet(() -> value); }

    public MapCodec<A> orElseGet(Supplier<? extends A> value) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return self.keys(ops); }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<A> result = self.decode(ops, input);
                return result.isSuccess() ? result : DataResult.success(value.get());
            }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return self.encode(input, ops, prefix); }
        };
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.empty(); }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
        };
    }

    public static <A> MapCodec<A> of(MapEncoder<A> encoder, MapDecoder<A> decoder) { return of(encoder, decoder, () -> "MapCodec[" + encoder + " " + decoder + "]"); }

    public static <A> MapCodec<A> of(MapEncoder<A> encoder, MapDecoder<A> decoder, Supplier<String> name) {
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.concat(encoder.keys(ops), decoder.keys(ops)).distinct(); }
            @Override public <T> KeyCompressor<T> compressor(DynamicOps<T> ops) { return encoder.compressor(ops); }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return decoder.decode(ops, input); }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return encoder.encode(input, ops, prefix); }
            @Override public String toString() { return name.get(); }
        };
    }

    /** A codec whose values are maps, used as the fields of the map around it. */
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return new MapCodec<>() {
            // Reports no keys and never checks ops.compressMaps(); DFU's version keeps the whole
            // value under a single key when maps are compressed.
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.empty(); }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return codec.parse(ops, ops.createMap(input.entries())); }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<MapLike<T>> map = codec.encodeStart(ops, input).flatMap(ops::getMap);
                if (map.isError()) return prefix.withErrorsFrom(map);
                map.getOrThrow().entries().forEach(p -> prefix.add(p.getFirst(), p.getSecond()));
                return prefix;
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(name)); }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, value).mapError(m -> name + ": " + m);
            }
            @Override public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix.add(name, codec.encodeStart(ops, input)); }
            @Override public String toString() { return "Field[" + name + ": " + codec + "]"; }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
        return new MapCodec<>() {
            @Override public <T> Stream<T> keys(DynamicOps<T> ops) { return Stream.of(ops.createString(name)); }
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                DataResult<A> parsed = codec.parse(ops, value);
                if (parsed.isError() && lenient) return DataResult.success(Optional.empty());
                return parsed.map(Optional::of).mapError(m -> name + ": " + m);
            }
            @Override public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
            @Override public String toString() { return "OptionalField[" + name + ": " + codec + "]"; }
        };
    }

    /** The whole-value codec of a map codec. */
    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        public MapCodecCodec(MapCodec<A> codec) { this.codec = codec; }

        public MapCodec<A> codec() { return codec; }

        /**
         * Encodes and decodes as a map even when ops.compressMaps() is true, since
         * compressedBuilder here is always ops.mapBuilder(); DFU switches to a compressed list
         * form then.
         */
        @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, codec.compressedBuilder(ops)).build(prefix); }

        @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(map -> codec.decode(ops, map)).map(a -> Pair.of(a, input)); }

        @Override public boolean equals(Object o) { return o instanceof MapCodecCodec<?> c && Objects.equals(codec, c.codec); }

        @Override public int hashCode() { return codec.hashCode(); }

        @Override public String toString() { return codec.toString(); }
    }
}
