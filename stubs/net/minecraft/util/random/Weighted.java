// Stand-in for Minecraft: net.minecraft.util.random.Weighted, which no registry serves. Only what the mod calls.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A value with a weight. */
public record Weighted<T>(T value, int weight) {
    public static <E> Codec<Weighted<E>> codec(Codec<E> elementCodec) {
        return RecordCodecBuilder.create(i -> i.group(
                elementCodec.fieldOf("data").forGetter(Weighted<E>::value),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("weight").forGetter(Weighted<E>::weight)).apply(i, Weighted<E>::new));
    }
}
