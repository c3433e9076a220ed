// Stand-in for Minecraft's Mojang libraries: com.mojang.serialization.KeyCompressor, which no registry serves. Only what the mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Numbers the keys of a map codec, in order. */
public final class KeyCompressor<T> {
    private final DynamicOps<T> ops;
    private final List<T> keys = new ArrayList<>();

    public KeyCompressor(DynamicOps<T> ops, Stream<T> keyStream) {
        this.ops = ops;
        keyStream.forEach(k -> { if (!keys.contains(k)) keys.add(k); });
    }

    public int compress(T key) { return keys.indexOf(key); }

    public int compress(String key) { return compress(ops.createString(key)); }

    public T decompress(int index) { return keys.get(index); }

    public int size() { return keys.size(); }
}
