package com.selnera.world.gen;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

/**
 * Codec for a number that a JSON placement can supply either as a literal or as
 * a key registered in {@link WorldgenKeys}, resolved through {@link ConfigPlacement}.
 */
public record ConfigInt(Either<Integer, String> value) {

    /**
     * Codec.either tries INT first, so a JSON number decodes as a literal and any string becomes a
     * key; encoding writes back whichever side is held.
     */
    public static final Codec<ConfigInt> CODEC = Codec.either(Codec.INT, Codec.STRING)
            .xmap(e -> new ConfigInt(e), ConfigInt::value);

    public static ConfigInt of(final int literal) { return new ConfigInt(Either.left(literal)); }

    public static ConfigInt key(final String configPath) {
        // Fails at construction when the key has no binding, so a mistyped path surfaces early
        // rather than when get() resolves it.
        if (WorldgenKeys.get(configPath) == null) throw new IllegalStateException("no WorldgenKeys binding for " + configPath);
        return new ConfigInt(Either.right(configPath));
    }

    /** Literals are returned unchanged; keys are looked up through ConfigPlacement on each call. */
    public int get() { return value.map(i -> i, ConfigPlacement::value); }
}
