// Stand-in for Minecraft: net.minecraft.world.level.levelgen.RandomState, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** The seeded randomness of a level's generator. No noise settings are modelled, so the climate is flat. */
public final class RandomState {
    private final long seed;
    private final Climate.Sampler sampler;

    private RandomState(long seed, Climate.Sampler sampler) {
        this.seed = seed;
        this.sampler = sampler;
    }

    public static RandomState create(long seed) { return new RandomState(seed, Climate.empty()); }

    public Climate.Sampler sampler() { return sampler; }

    public long seed() { return seed; }
}
