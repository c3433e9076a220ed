// Stand-in for Minecraft: net.minecraft.world.level.biome.BiomeManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class BiomeManager {
    @FunctionalInterface
    public interface NoiseBiomeSource {
        Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
    }
}
