// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.MapEncoder, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import java.util.stream.Stream;

/** Writes a value as fields into a record builder. */
public interface MapEncoder<A> {
    <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    <T> Stream<T> keys(DynamicOps<T> ops);

    default <T> KeyCompressor<T> compressor(DynamicOps<T> ops) { return new KeyCompressor<>(ops, keys(ops)); }

    default <T> RecordBuilder<T> compressedBuilder(DynamicOps<T> ops) { return ops.mapBuilder(); }
}
