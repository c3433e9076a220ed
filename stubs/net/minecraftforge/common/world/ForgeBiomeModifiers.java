// Stand-in for Forge: net.minecraftforge.common.world.ForgeBiomeModifiers, which no registry serves. Only what the mod calls.
package net.minecraftforge.common.world;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The biome modifiers Forge defines. */
public final class ForgeBiomeModifiers {
    private ForgeBiomeModifiers() {}

    /** Adds placed features to biomes. */
    public record AddFeaturesBiomeModifier(HolderSet<Biome> biomes, HolderSet<PlacedFeature> features) implements BiomeModifier {}
}
