// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapDecoder, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import java.util.stream.Stream;

/** Reads a value from the fields of a map. */
public interface MapDecoder<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    <T> Stream<T> keys(DynamicOps<T> ops);

    default <T> KeyCompressor<T> compressor(DynamicOps<T> ops) { return new KeyCompressor<>(ops, keys(ops)); }
}
