// Stand-in for Minecraft: net.minecraft.world.level.chunk.PalettedContainerFactory, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public record PalettedContainerFactory(BlockState defaultBlockState, Holder<Biome> defaultBiome) {
    public static PalettedContainerFactory create(RegistryAccess registries) {
        return new PalettedContainerFactory(Blocks.AIR.defaultBlockState(),
                registries.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS));
    }

    public PalettedContainer<BlockState> createForBlockStates() { return new PalettedContainer<>(defaultBlockState, 4); }

    public PalettedContainer<Holder<Biome>> createForBiomes() { return new PalettedContainer<>(defaultBiome, 2); }
}
