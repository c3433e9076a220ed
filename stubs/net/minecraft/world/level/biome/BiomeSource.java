// Stand-in for Minecraft: net.minecraft.world.level.biome.BiomeSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.biome;

import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = BuiltInRegistries.BIOME_SOURCE.byNameCodec().dispatch(BiomeSource::codec, c -> c);

    protected abstract MapCodec<? extends BiomeSource> codec();

    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);

    /**
     * Abstract here; Minecraft makes it final, caching the result of collectPossibleBiomes.
     */
    public abstract Set<Holder<Biome>> possibleBiomes();
}
