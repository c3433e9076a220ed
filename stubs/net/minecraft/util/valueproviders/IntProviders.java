// Stand-in for Minecraft: net.minecraft.util.valueproviders.IntProviders, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

/** Codecs of int providers: a plain int, or {type, ...} of a constant or a uniform range. */
public final class IntProviders {
    private static final Codec<IntProvider> TYPED = Codec.STRING.dispatch("type", IntProviders::typeName, IntProviders::byType);
    public static final Codec<IntProvider> CODEC = Codec.either(Codec.INT, TYPED).xmap(
            e -> e.map(ConstantInt::of, p -> p), p -> p instanceof ConstantInt c ? Either.left(c.value()) : Either.right(p));

    private IntProviders() {}

    private static String typeName(IntProvider provider) { return provider instanceof ConstantInt ? "minecraft:constant" : "minecraft:uniform"; }

    private static MapCodec<? extends IntProvider> byType(String type) {
        return switch (type.startsWith("minecraft:") ? type.substring(10) : type) {
            case "constant" -> ConstantInt.MAP_CODEC;
            default -> UniformInt.MAP_CODEC;
        };
    }

    /** Providers whose whole range lies within [min, max]. */
    public static Codec<IntProvider> codec(int min, int max) {
        return CODEC.validate(p -> p.minInclusive() < min ? DataResult.error(() -> "Value provider too low: " + min + " [" + p.minInclusive() + "-" + p.maxInclusive() + "]")
                : p.maxInclusive() > max ? DataResult.error(() -> "Value provider too high: " + max + " [" + p.minInclusive() + "-" + p.maxInclusive() + "]")
                : DataResult.success(p));
    }
}
