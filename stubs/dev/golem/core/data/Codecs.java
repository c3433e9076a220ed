// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.Codecs, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.function.Function;

/** Codec shapes the same across host versions. */
public final class Codecs {

    private Codecs() {}

    /**
     * Dispatches on the {@code typeKey} field, which names the variant; the variant's own fields
     * sit beside it. Unknown or unnamed variants are errors.
     */
    public static <K, V> Codec<V> partialDispatch(Codec<K> keyCodec, String typeKey,
            Function<? super V, ? extends DataResult<? extends K>> type,
            Function<? super K, ? extends DataResult<? extends MapCodec<? extends V>>> codec) {
        return keyCodec.partialDispatch(typeKey, type, codec);
    }

    /** An optional field that fails when present but malformed. */
    public static <T> MapCodec<Optional<T>> strictOptionalField(Codec<T> codec, String name) {
        return codec.optionalFieldOf(name);
    }
}
