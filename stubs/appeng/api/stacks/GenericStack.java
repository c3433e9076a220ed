// Stand-in for AE2: appeng.api.stacks.GenericStack, which no registry serves. Only what the mod calls.
package appeng.api.stacks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A key with an amount; written as the key's map with the amount under {@code "#"}. */
public record GenericStack(AEKey what, long amount) {
    public static final MapCodec<GenericStack> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            AEKey.MAP_CODEC.forGetter(GenericStack::what),
            Codec.LONG.fieldOf("#").forGetter(GenericStack::amount)
    ).apply(i, GenericStack::new));
    public static final Codec<GenericStack> CODEC = MAP_CODEC.codec();
}
