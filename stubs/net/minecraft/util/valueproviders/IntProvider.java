// Stand-in for Minecraft: net.minecraft.util.valueproviders.IntProvider, which no registry serves. Only what the mod calls.
package net.minecraft.util.valueproviders;

import com.mojang.serialization.MapCodec;
import net.minecraft.util.RandomSource;

/** An int drawn from a range. */
public interface IntProvider {
    int sample(RandomSource random);

    int minInclusive();

    int maxInclusive();

    MapCodec<? extends IntProvider> codec();
}
