// Stand-in for Minecraft: net.minecraft.util.valueproviders.ConstantInt, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;

/** Always the same int. */
public record ConstantInt(int value) implements IntProvider {
    public static final ConstantInt ZERO = new ConstantInt(0);
    public static final MapCodec<ConstantInt> MAP_CODEC = Codec.INT.fieldOf("value").xmap(ConstantInt::of, ConstantInt::value);

    public static ConstantInt of(int value) { return value == 0 ? ZERO : new ConstantInt(value); }

    public int getValue() { return value; }

    @Override public int sample(RandomSource random) { return value; }
    @Override public int minInclusive() { return value; }
    @Override public int maxInclusive() { return value; }
    @Override public MapCodec<ConstantInt> codec() { return MAP_CODEC; }
}
