// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkGeneratorStructureState, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final BiomeSource biomeSource;
    private final long levelSeed;

    public ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed) {
        this.randomState = randomState;
        this.biomeSource = biomeSource;
        this.levelSeed = levelSeed;
    }

    public RandomState randomState() { return randomState; }

    public BiomeSource biomeSource() { return biomeSource; }

    public long getLevelSeed() { return levelSeed; }
}
