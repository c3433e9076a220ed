package com.selnera.handler.ability;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Codec helpers shared by the ability classes.
 *
 * <p>An ability is persisted as the string the caller's id function gives it.
 * An id that names nothing yields an error result.
 */
final class AbilityCodecs {

    private AbilityCodecs() {}

    /**
     * Maps each member's id to the member; the codec decodes a string through this map and encodes
     * by calling the id function again. Two members with the same id keep only the later one.
     */
    static <A extends BaseAbility> Codec<A> byId(A[] members, Function<A, String> id) {
        Map<String, A> lookup = new HashMap<>(members.length * 2);
        for (A member : members) lookup.put(id.apply(member), member);
        // An immutable copy, so the lambda below holds a map that nothing can change after
        // construction.
        Map<String, A> by = Map.copyOf(lookup);
        return Codec.STRING.comapFlatMap(
                key -> {
                    A member = by.get(key);
                    return member != null
                            ? DataResult.success(member)
                            : DataResult.error(() -> "Unknown ability id " + key);
                },
                id
        );
    }

    /**
     * Sends an ability as its index into {@code members}; an index outside the
     * array fails decoding.
     */
    static <A extends BaseAbility> StreamCodec<ByteBuf, A> byIndex(A[] members) {
        return ByteBufCodecs.idMapper(
                i -> {
                    // Indices come off the wire, so a negative or too-large value is rejected here
                    // rather than raising an array index error.
                    if (i < 0 || i >= members.length)
                        throw new DecoderException("Unknown ability index " + i);
                    return members[i];
                },
                BaseAbility::index
        );
    }
}
