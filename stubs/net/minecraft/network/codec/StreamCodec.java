// Stand-in for Minecraft: net.minecraft.network.codec.StreamCodec, which no registry serves. Only what the mod calls.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.*;
import java.util.function.Function;
import java.util.function.Supplier;

/** Writes values of V to a buffer of B and reads them back. */
public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.decode(buffer); }
            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    static <B, V> StreamCodec<B, V> ofMember(StreamMemberEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return of((buffer, value) -> encoder.encode(value, buffer), decoder);
    }

    static <B, V> StreamCodec<B, V> unit(V value) {
        return of((buffer, v) -> {
            if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
        }, buffer -> value);
    }

    static <B, T> StreamCodec<B, T> recursive(java.util.function.UnaryOperator<StreamCodec<B, T>> modifier) {
        StreamCodec<B, T>[] self = new StreamCodec[1];
        StreamCodec<B, T> lazy = of((buffer, value) -> self[0].encode(buffer, value), buffer -> self[0].decode(buffer));
        self[0] = modifier.apply(lazy);
        return self[0];
    }

    /**
     * The supplier is called again on every encode and decode here, while Minecraft memoizes it
     * and calls it only once.
     */
    static <B, V> StreamCodec<B, V> lazy(Supplier<StreamCodec<B, V>> supplier) {
        return of((buffer, value) -> supplier.get().encode(buffer, value), buffer -> supplier.get().decode(buffer));
    }

    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) { return operation.apply(this); }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> self = this;
        return of((buffer, value) -> self.encode(buffer, from.apply(value)), buffer -> to.apply(self.decode(buffer)));
    }

    default <O> StreamCodec<O, V> mapStream(Function<O, ? extends B> function) {
        StreamCodec<B, V> self = this;
        return of((buffer, value) -> self.encode(function.apply(buffer), value), buffer -> self.decode(function.apply(buffer)));
    }

    @SuppressWarnings("unchecked")
    default <U> StreamCodec<B, U> dispatch(Function<? super U, ? extends V> type, Function<? super V, ? extends StreamCodec<? super B, ? extends U>> codec) {
        StreamCodec<B, V> self = this;
        return of((buffer, value) -> {
            V key = type.apply(value);
            self.encode(buffer, key);
            ((StreamCodec<? super B, U>) codec.apply(key)).encode(buffer, value);
        }, buffer -> codec.apply(self.decode(buffer)).decode(buffer));
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

    /** Turns a codec of S into a codec of T (a list of S, an optional S, …). */
    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }


    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, Function<T1, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); return factory.apply(t1); });
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, java.util.function.BiFunction<T1, T2, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); return factory.apply(t1, t2); });
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, Function3<T1, T2, T3, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); return factory.apply(t1, t2, t3); });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, Function4<T1, T2, T3, T4, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); return factory.apply(t1, t2, t3, t4); });
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, Function5<T1, T2, T3, T4, T5, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); return factory.apply(t1, t2, t3, t4, t5); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, Function6<T1, T2, T3, T4, T5, T6, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, Function7<T1, T2, T3, T4, T5, T6, T7, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, StreamCodec<? super B, T8> codec8, Function<C, T8> getter8, Function8<T1, T2, T3, T4, T5, T6, T7, T8, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); codec8.encode(buffer, getter8.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); T8 t8 = codec8.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7, t8); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, StreamCodec<? super B, T8> codec8, Function<C, T8> getter8, StreamCodec<? super B, T9> codec9, Function<C, T9> getter9, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); codec8.encode(buffer, getter8.apply(value)); codec9.encode(buffer, getter9.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); T8 t8 = codec8.decode(buffer); T9 t9 = codec9.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7, t8, t9); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, StreamCodec<? super B, T8> codec8, Function<C, T8> getter8, StreamCodec<? super B, T9> codec9, Function<C, T9> getter9, StreamCodec<? super B, T10> codec10, Function<C, T10> getter10, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); codec8.encode(buffer, getter8.apply(value)); codec9.encode(buffer, getter9.apply(value)); codec10.encode(buffer, getter10.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); T8 t8 = codec8.decode(buffer); T9 t9 = codec9.decode(buffer); T10 t10 = codec10.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, StreamCodec<? super B, T8> codec8, Function<C, T8> getter8, StreamCodec<? super B, T9> codec9, Function<C, T9> getter9, StreamCodec<? super B, T10> codec10, Function<C, T10> getter10, StreamCodec<? super B, T11> codec11, Function<C, T11> getter11, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); codec8.encode(buffer, getter8.apply(value)); codec9.encode(buffer, getter9.apply(value)); codec10.encode(buffer, getter10.apply(value)); codec11.encode(buffer, getter11.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); T8 t8 = codec8.decode(buffer); T9 t9 = codec9.decode(buffer); T10 t10 = codec10.decode(buffer); T11 t11 = codec11.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11); });
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1, StreamCodec<? super B, T2> codec2, Function<C, T2> getter2, StreamCodec<? super B, T3> codec3, Function<C, T3> getter3, StreamCodec<? super B, T4> codec4, Function<C, T4> getter4, StreamCodec<? super B, T5> codec5, Function<C, T5> getter5, StreamCodec<? super B, T6> codec6, Function<C, T6> getter6, StreamCodec<? super B, T7> codec7, Function<C, T7> getter7, StreamCodec<? super B, T8> codec8, Function<C, T8> getter8, StreamCodec<? super B, T9> codec9, Function<C, T9> getter9, StreamCodec<? super B, T10> codec10, Function<C, T10> getter10, StreamCodec<? super B, T11> codec11, Function<C, T11> getter11, StreamCodec<? super B, T12> codec12, Function<C, T12> getter12, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, C> factory) {
        return of((buffer, value) -> { codec1.encode(buffer, getter1.apply(value)); codec2.encode(buffer, getter2.apply(value)); codec3.encode(buffer, getter3.apply(value)); codec4.encode(buffer, getter4.apply(value)); codec5.encode(buffer, getter5.apply(value)); codec6.encode(buffer, getter6.apply(value)); codec7.encode(buffer, getter7.apply(value)); codec8.encode(buffer, getter8.apply(value)); codec9.encode(buffer, getter9.apply(value)); codec10.encode(buffer, getter10.apply(value)); codec11.encode(buffer, getter11.apply(value)); codec12.encode(buffer, getter12.apply(value)); }, buffer -> { T1 t1 = codec1.decode(buffer); T2 t2 = codec2.decode(buffer); T3 t3 = codec3.decode(buffer); T4 t4 = codec4.decode(buffer); T5 t5 = codec5.decode(buffer); T6 t6 = codec6.decode(buffer); T7 t7 = codec7.decode(buffer); T8 t8 = codec8.decode(buffer); T9 t9 = codec9.decode(buffer); T10 t10 = codec10.decode(buffer); T11 t11 = codec11.decode(buffer); T12 t12 = codec12.decode(buffer); return factory.apply(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12); });
    }
}
